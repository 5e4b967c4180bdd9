/*
 * Finds the title icon and title text views inside a given view and sets them. The icon starts
 * hidden and is shown only after setIcon sets an image, or after setIconVisible(true).
 */
package com.mimelix.voip.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelix.voip.R;

public class TitleBarHolder
{
  private ImageView icon;
  protected TextView title;

  public TitleBarHolder(View view)
  {
    this.icon = ((ImageView)view.findViewById(R.id.activity_title_icon));
    this.title = ((TextView)view.findViewById(R.id.activity_title));

    setIconVisible(false);
  }

  public final void setIcon(int resId)
  {
    this.icon.setImageResource(resId);

    setIconVisible(true);
  }

  public final void setTitle(String title)
  {
    this.title.setText(title);
  }

  public final void setDefaultTitle()
  {
    // Uses the menu_new_msg string resource as the default title.
    this.title.setText(R.string.menu_new_msg);
  }

  public final void setIconVisible(boolean value)
  {
    // GONE rather than INVISIBLE, so a hidden icon takes no space in the layout.
    this.icon.setVisibility(value ? View.VISIBLE : View.GONE);
  }
}
