package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

final class ColorPickerClickListener implements View.OnClickListener, DialogInterface.OnClickListener
{
  public final int kind;
  final ColorPickerActivity activity;

  /** kind 0, a colour cell: it becomes the selected cell and the current colour. */
  @Override
  public final void onClick ( View view )
  {
    activity.selectedView = view;
    activity.setColor ( ( ( ColorDrawable ) view.getBackground () ).getColor () );
    view.post ( new SwitchRunnable ( 0, activity ) );
  }

  /** kind 2, the hex dialog's Cancel: the colour stays and the dialog closes itself. */
  @Override
  public final void onClick ( DialogInterface dialog, int which )
  {
  }

  public ColorPickerClickListener ( ColorPickerActivity activity, int kind ) { this.kind = kind; this.activity = activity; }
}
