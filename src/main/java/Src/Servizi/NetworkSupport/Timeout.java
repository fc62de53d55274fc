/*
 * One-shot timer thread that starts in its constructor, sleeps time milliseconds and then asks the
 * NodoClassificatore to find which node failed for the message type tipo. An interrupt during the
 * sleep only prints its message and skips the failure check.
 */
package Src.Servizi.NetworkSupport;

import Src.LogicaDistribuito.NodoClassificatore;
import Src.Servizi.Exception.TimeoutException;

public class Timeout extends Thread
{
	protected int time;
	protected String tipo;
	protected NodoClassificatore nodo;

	public Timeout(int t, NodoClassificatore n, String tipo)
	{
		time = t;
		this.tipo = tipo;
		nodo = n;
		start();
	}

	public int getTime()
	{
		return time;
	}

	public void setTime(int t)
	{
		time = t;
	}

	public void run()
	{
		try
		{
			sleep(time);
			// Throwing here routes the expiry into the TimeoutException handler below.
			throw new TimeoutException();
		}
		catch (InterruptedException e)
		{ System.out.println(e.getMessage()); }
		catch (TimeoutException e)
		{
			try
			{
				System.out.println("Nodo " + nodo.getPort() +
					  ": Timeout assocciato all'invio del messaggio " + tipo + " SCADUTO!");
				nodo.findWhoFailed(tipo);
			}
			catch(Exception er) { System.out.println(er.getMessage());}
		}
	}

	/**
	 * Starts a separate timer with the current time, node and type; this instance is not affected.
	 */
	public void restart()
	{
		new Timeout(time, nodo, tipo);
	}

	public void ferma()
	{
		stop();
	}
}
