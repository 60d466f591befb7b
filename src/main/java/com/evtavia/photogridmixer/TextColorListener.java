/*
 * Turns a seek bar position into the text sample's text color by indexing WorkSpace.selColors, and
 * redraws the text color bar's thumb as a swatch of the chosen color.
 */
package com.evtavia.photogridmixer;

import android.widget.SeekBar;

class TextColorListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TextFragment textFragment;

  TextColorListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // A progress above 40, the last index of selColors, would throw.
    this.textFragment.sampleView.setTextColor(WorkSpace.selColors[progress]);
    this.textFragment.seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(this.textFragment.getResources(), progress));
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
