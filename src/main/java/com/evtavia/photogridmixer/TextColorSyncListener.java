/*
 * Mirrors another seek bar's position onto seekBarTextColor so the two bars hold the same value.
 */
package com.evtavia.photogridmixer;

import android.widget.SeekBar;

class TextColorSyncListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TextFragment textFragment;

  TextColorSyncListener(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Calling setProgress fires whatever change listener seekBarTextColor has; skipping it when
    // the value already matches avoids a redundant update and ends any back-and-forth between bars
    // synced both ways.
    if (this.textFragment.seekBarTextColor.getProgress() != progress)
      this.textFragment.seekBarTextColor.setProgress(progress);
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
