package com.evtavia.photogridmixer;

import android.view.View;
import android.widget.Button;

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
    // The view must be a Button tagged with an Integer, or the casts throw.
    this.textFragment.sampleView.setFont(((Integer)((Button)view).getTag()).intValue());
  }
}
