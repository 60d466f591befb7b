/*
 * Copies the edited text into the text sample on every change, so the preview follows each
 * keystroke; only onTextChanged acts, and the before and after callbacks do nothing.
 */
package com.evtavia.photogridmixer;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher
  implements TextWatcher
{
  final TextFragment textFragment;

  TextChangeWatcher(TextFragment textFragment)
  {
    this.textFragment = textFragment;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // The whole current text is sent, not just the range given by start and count.
    this.textFragment.sampleView.setText(text.toString());
  }
}
