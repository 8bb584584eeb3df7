package tasks;

/**
 * The share screens' background work: doWork() runs on the thread that start() makes.
 */
public abstract class BackgroundTask extends task.BackgroundTask
{
  public abstract void doWork ();

  @Override
  public final void execute ()
  {
    doWork ();
  }
}
