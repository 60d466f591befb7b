/*
 * Turns a seek bar position into a shadow color for the text sample: the progress indexes
 * WorkSpace.selColors, and the shadow color bar's thumb is redrawn as a swatch of that same color.
 */
package com.evtavia.photogridmixer;

import android.widget.SeekBar;

class ShadowColorListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TextFragment textFragment;

  ShadowColorListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Progress is used directly as an index, so a bar maximum above 40, the last index of
    // selColors, would throw.
    this.textFragment.sampleView.setShadowColor(WorkSpace.selColors[progress]);
    this.textFragment.seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(this.textFragment.getResources(), progress));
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
