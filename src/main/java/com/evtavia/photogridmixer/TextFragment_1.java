package com.evtavia.photogridmixer;

import android.view.View;
import android.widget.ImageButton;

/**
 * Click handler for background buttons; applies the clicked button's index.
 */
class TextFragment_1
  implements View.OnClickListener
{
  final TextFragment fragment;

  TextFragment_1(TextFragment paramTextFragment)
  {
    this.fragment = paramTextFragment;
  }
  
  public void onClick(View paramView)
  {
    // The tag must be an Integer, set in initScrollView.
    this.fragment.sampleView.setTextBackground(((Integer)((ImageButton)paramView).getTag()).intValue());
  }
}
