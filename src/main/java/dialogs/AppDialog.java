/*
 * Setters only store the title, message, view, list adapter and two buttons, and show() turns them
 * into an AlertDialog in one pass. Everything must therefore be set before show(), because later
 * setters do not change a dialog already shown. dismiss() acts on the last dialog that show()
 * built.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * The share screens' dialog: collects its parts, then show() builds an AlertDialog from them.
 * Style 2 and 4 are light, all others dark, as the explorer's list adapters expect.
 */
public final class AppDialog
{
  final Context context;
  String title;
  String message;
  /**
   * 0 by default, which gives the dark theme.
   */
  int style;
  View view;
  /**
   * Set by beginList(). Together with a view, it moves that view into the title area.
   */
  boolean list;
  ListAdapter adapter;
  DialogInterface.OnClickListener listListener;
  String positive;
  DialogInterface.OnClickListener positiveListener;
  String negative;
  DialogInterface.OnClickListener negativeListener;
  AlertDialog dialog;

  public AppDialog ( Context context, String title ) { this.context = context; this.title = title; }

  public AppDialog ( Context context ) { this ( context, null ); }

  public void setStyle ( int style ) { this.style = style; }

  public void setTitle ( String title ) { this.title = title; }

  public void setMessage ( String message ) { this.message = message; }

  public TextView createTextView () { return new TextView ( context ); }

  public EditText createEditText () { return new EditText ( context ); }

  public void setView ( View view ) { this.view = view; }

  /** From here on the dialog holds a list; the view set before shows above it. */
  public void beginList () { list = true; }

  public void setAdapter ( ListAdapter adapter, DialogInterface.OnClickListener listener ) { this.adapter = adapter; this.listListener = listener; }

  public void setPositiveButton ( String text, DialogInterface.OnClickListener listener ) { positive = text; positiveListener = listener; }

  public void setNegativeButton ( String text, DialogInterface.OnClickListener listener ) { negative = text; negativeListener = listener; }

  /** keyboard: the soft keyboard opens with the dialog. */
  public void show ( boolean keyboard )
  {
    AlertDialog.Builder builder = new AlertDialog.Builder ( context, style == 2 || style == 4 ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK );
    builder.setMessage ( message );
    builder.setPositiveButton ( positive, positiveListener );
    builder.setNegativeButton ( negative, negativeListener );
    if ( adapter != null )
      builder.setAdapter ( adapter, listListener );
    // With a list, the view goes into a custom title below the title text, so it stays above the
    // list items. Otherwise the title and view are set the plain way.
    if ( list && view != null )
    {
      LinearLayout header = new LinearLayout ( builder.getContext () );
      header.setOrientation ( LinearLayout.VERTICAL );
      TextView name = new TextView ( builder.getContext () );
      name.setText ( title );
      name.setTextSize ( 22 );
      // Padding is in pixels, not scaled by density.
      name.setPadding ( 24, 24, 24, 0 );
      header.addView ( name );
      header.addView ( view );
      builder.setCustomTitle ( header );
    }
    else
    {
      builder.setTitle ( title );
      builder.setView ( view );
    }
    dialog = builder.create ();
    if ( keyboard )
      dialog.getWindow ().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
    dialog.show ();
  }

  public void dismiss ()
  {
    // Before any show() there is no dialog, and this does nothing.
    if ( dialog != null )
      dialog.dismiss ();
  }
}
