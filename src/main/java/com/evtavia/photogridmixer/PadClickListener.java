package com.evtavia.photogridmixer;

import android.view.View;
import android.widget.ImageButton;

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
    // The view must be an ImageButton tagged with an Integer, or the casts throw.
    this.textFragment.setPadView(((Integer)((ImageButton)view).getTag()).intValue());
  }
}
