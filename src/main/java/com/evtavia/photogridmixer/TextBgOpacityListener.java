/*
 * Sets the text sample's alpha from the background opacity seek bar, as progress divided by that
 * bar's maximum.
 */
package com.evtavia.photogridmixer;

import android.widget.SeekBar;

class TextBgOpacityListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TextFragment textFragment;

  TextBgOpacityListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Ranges from 0 at the left end to 1 at the right; for example max 10 and progress 7 give 0.7.
    this.textFragment.sampleView.setAlpha((float) progress / this.textFragment.seekBarTextBgOpacity.getMax());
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
