/*
 * Abstract worker thread that starts in its constructor and suspends itself at once in run.
 * resumeManager wakes it and then calls manageRequests on the caller's thread, and subclasses
 * supply how requests are handled.
 */
package Src.Servizi.NetworkSupport;

import java.io.Serializable;

public abstract class QueueManager extends Thread implements Serializable
{
	public QueueManager()
	{
		// start runs before any subclass constructor body, so run may begin while subclass fields
		// are still unset.
		start();
	}

	public void run()
	{
		try { suspendManager(); }
		catch (InterruptedException e) { System.out.println(e.getMessage());}
	}

	public void suspendManager()
		throws InterruptedException
	{
		suspend();
	}

	public void resumeManager()
		throws InterruptedException
	{
		resume();
		manageRequests();
	}

	public abstract void manageRequests();

	public abstract void manageRequestOn(Queue q);
}
