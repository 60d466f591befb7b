/*
 * Reads the background index from the clicked view's tag and applies it to the text fragment's
 * sample view.
 */
package com.evtavia.photogridmixer;

import android.view.View;

class BgButtonClickListener
  implements View.OnClickListener
{
  final TextFragment textFragment;

  BgButtonClickListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }
  
  public void onClick(View view)
  {
    this.textFragment.sampleView.setTextBackground((Integer) view.getTag());
  }
}
