package com.cyratia.share.activity;

/**
 * mode 0 goes up, 1 goes home, any other returns the current folder (NavButtonTouchListener).
 */
final class ExplorerNavButton extends NavButton
{
  final int mode;
  final FileExplorerActivity explorer;

  ExplorerNavButton ( FileExplorerActivity explorer, String text, int mode ) { super ( explorer, explorer, text ); this.mode = mode; this.explorer = explorer; }
}
