/*
 * Converts the shadow seek bar position into a signed shadow size for the text sample, running
 * from 1 at the left end to -1 at the right.
 */
package com.evtavia.photogridmixer;

import android.widget.SeekBar;

class ShadowSizeListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TextFragment textFragment;

  ShadowSizeListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // maps progress 0..max onto 1..-1
    this.textFragment.sampleView.setShadowSize(-1.0F * (2.0F * ((float) progress / this.textFragment.seekBarTextShadowOffset.getMax()) - 1.0F));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
