package com.evtavia.photogridmixer;

import android.view.View;

class PadClickListener
  implements View.OnClickListener
{
  final TextFragment textFragment;

  PadClickListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onClick(View view)
  {
    // The view must be tagged with an Integer, or the cast throws.
    this.textFragment.setPadView((Integer) view.getTag());
  }
}
