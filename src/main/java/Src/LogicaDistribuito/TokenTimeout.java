/*
 * Runs a one-shot timer: run sleeps time milliseconds and then reports the token timeout to the
 * CreationTokenManager through manageTimeout. An interrupt during the sleep only prints, so the
 * timeout is never reported.
 */
package Src.LogicaDistribuito;

import Src.Servizi.Exception.TimeoutException;
import Src.Servizi.NetworkSupport.Timeout;

public class TokenTimeout extends Timeout{

	CreationTokenManager manager;
	public TokenTimeout(int msec, NodoClassificatore nodo, CreationTokenManager manager){
		super(msec, nodo, "tokenTimeout");
		this.manager = manager;
	}
	
	public void run(){
		try{
			Thread.sleep(time);
			// Throwing and catching TimeoutException only routes the expired case into the handler
			// block below; it never leaves run.
			throw new TimeoutException();
		}
		catch(InterruptedException ie){
			System.out.println(ie.getMessage());
		}
		catch(TimeoutException te){
			try{
				System.out.println("Nodo "+nodo.getPort()+": TOKEN TIMEOUT SCADUTO!");
				manager.manageTimeout();
			}
			catch(Exception e){
				System.out.println(e.getMessage());
			}
		}
	}
}
