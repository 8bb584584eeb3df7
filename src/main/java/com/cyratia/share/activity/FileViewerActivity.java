/*
 * Reads the file named by the file_path extra into lines, which FileLineAdapter shows as a list
 * below a bar with position, info, Top and Menu. reload() fills lines, lineCount and fileInfo and
 * then tells the adapter, so it can run only after the adapter exists. findNext() moves
 * selectedLine and scrolls to it. ViewerMenu's entries lead to showFilterDialog, which opens the
 * filter or the search dialog.
 */
package com.cyratia.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import dialogs.AppDialog;

/**
 * Shows the text file that the intent's "file_path" names, a row a line, with a filter and a
 * search.
 */
public final class FileViewerActivity extends Activity
{
  File file;
  String[] lines = {};
  int lineCount;
  int selectedLine = -1;
  /**
   * A null filter keeps every line.
   */
  String filterText;
  String searchText = "";
  String fileInfo;
  TextView positionView;
  TextView infoView;
  ListView listView;
  FileLineAdapter adapter;
  ViewerMenu menu;

  @Override
  protected void onCreate ( Bundle savedInstanceState )
  {
    super.onCreate ( savedInstanceState );
    file = new File ( getIntent ().getStringExtra ( "file_path" ) );
    positionView = new TextView ( this );
    infoView = new TextView ( this );
    Button top = new Button ( this );
    top.setText ( "Top" );
    top.setOnClickListener ( new ViewerClickListener ( this, 0 ) );
    Button more = new Button ( this );
    more.setText ( "Menu" );
    more.setOnClickListener ( new ViewerClickListener ( this, 1 ) );
    LinearLayout bar = new LinearLayout ( this );
    bar.addView ( positionView, new LinearLayout.LayoutParams ( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 ) );
    // Weights 1 and 2 split the width the buttons leave: a third goes to the position and two
    // thirds to the info.
    bar.addView ( infoView, new LinearLayout.LayoutParams ( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 2 ) );
    bar.addView ( top );
    bar.addView ( more );
    adapter = new FileLineAdapter ( this );
    listView = new ListView ( this );
    listView.setAdapter ( adapter );
    listView.setOnScrollListener ( new FileViewerScrollListener ( this ) );
    LinearLayout layout = new LinearLayout ( this );
    layout.setOrientation ( LinearLayout.VERTICAL );
    layout.addView ( bar );
    layout.addView ( listView, new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, 0, 1 ) );
    setContentView ( layout );
    menu = new ViewerMenu ( this );
    // Runs last, since reload notifies the adapter and the menu must already exist.
    reload ();
  }

  /** Reads the file again, keeping only the lines that hold filterText. */
  void reload ()
  {
    ArrayList<String> list = new ArrayList<> ();
    try ( BufferedReader reader = new BufferedReader ( new FileReader ( file ) ) )
    {
      for ( String line = reader.readLine (); line != null; line = reader.readLine () )
        if ( filterText == null || line.toLowerCase ().contains ( filterText ) )
          list.add ( line );
    }
    catch ( IOException e )
    {
      // A read error ends the list with the exception's text as one line, after any lines already
      // read.
      list.add ( e.toString () );
    }
    lines = list.toArray ( new String[ 0 ] );
    lineCount = lines.length;
    // The size is the file's length on disk, not the size of the filtered lines.
    fileInfo = file.getName () + "  " + file.length () + " bytes";
    adapter.notifyDataSetChanged ();
  }

  /** Selects the next line after selectedLine that holds searchText, from the top after the last. */
  void findNext ()
  {
    for ( int i = 1; i <= lineCount; i++ )
    {
      int line = ( selectedLine + i ) % lineCount;
      if ( lines[ line ].toLowerCase ().contains ( searchText ) )
      {
        selectedLine = line;
        adapter.notifyDataSetChanged ();
        scrollToLine ( line );
        return;
      }
    }
  }

  /**
   * Posted so the scroll runs after the list has taken in the data change.
   */
  void scrollToLine ( int line ) { listView.post ( new ListScrollRunnable ( this, line ) ); }

  /** kind 0: the filter dialog, otherwise the search dialog. */
  void showFilterDialog ( int kind )
  {
    // The menu closes before the dialog opens.
    menu.dismiss ();
    AppDialog dialog = new AppDialog ( this, kind == 0 ? "Filter" : "Search" );
    EditText input = dialog.createEditText ();
    input.setText ( kind == 0 ? filterText : searchText );
    dialog.setView ( input );
    dialog.setPositiveButton ( "OK", new FilterDialogListener ( this, input, kind ) );
    dialog.setNegativeButton ( "Reset", new ResetFilterListener ( this, kind ) );
    dialog.show ( true );
  }
}
