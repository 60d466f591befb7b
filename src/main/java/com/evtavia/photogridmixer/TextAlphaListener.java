/*
 * Sets the text sample's text opacity to the opacity seek bar's position as a fraction of its
 * maximum, from 0 to 1.
 */
package com.evtavia.photogridmixer;

import android.widget.SeekBar;

class TextAlphaListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TextFragment textFragment;

  TextAlphaListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The float cast comes before the division, so with max 255 and progress 51 the result is 0.2
    // rather than the integer 0.
    this.textFragment.sampleView.setTextAlpha((float) progress / this.textFragment.seekBarTextColorOpacity.getMax());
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
