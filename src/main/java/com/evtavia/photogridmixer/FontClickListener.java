package com.evtavia.photogridmixer;

import android.view.View;

class FontClickListener
  implements View.OnClickListener
{
  final TextFragment textFragment;

  FontClickListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onClick(View view)
  {
    // The view must be tagged with an Integer, or the cast throws.
    this.textFragment.sampleView.setFont((Integer) view.getTag());
  }
}
