/*
 * Reports a changed selection list together with an int total.
 */
package com.mimelix.voip.contacts;

import java.util.List;

public interface ContactListCallback
{
  void onSelectionChanged(List selection, int totalNum);
}
