/*
 * Accepts incoming socket connections forever and starts a ServerThreadClassificatore for each
 * one, keeping only the newest thread in st. closeConnetion closes that latest thread's
 * connection, so earlier connections are not reached through it.
 */
package Src.LogicaDistribuito;

import Src.Servizi.NetworkSupport.ServerManager;

import java.io.IOException;
import java.net.Socket;

/**
* GUARDA LA CLASSE NodoClassificatore E ServerThreadClassificatore
* PER I METODI EFFETTIVAMENTE PIù "UTILIZZATI"
*
*/
public class ServerManagerClassificatore extends ServerManager{
	
	public ServerManagerClassificatore(int port, NodoClassificatore cl) {
		super(port, cl);
		
	}
	public void waitConnectionRequest()throws IOException, InterruptedException{
		while(true){
			Socket connection = server.accept();
			st = new ServerThreadClassificatore(port, (NodoClassificatore)node, connection);
		}
	}
	
	public void closeConnetion() throws IOException{
		((ServerThreadClassificatore)st).closeConnetion();
	}
}
