/*
 * Builds a network of five nodes. Node 0 listens on port 2000, and each further node joins through
 * addInNet on the node created just before it, after a random pause. A training set is then loaded
 * from XML and sent from node 0 as an UpdateMessage with id msg0.
 */
package Src.Test;

import Src.Logica.TrainingSet;
import Src.Servizi.Exception.ElementNotFoundException;
import Src.Servizi.NetworkSupport.NetworkNode;
import Src.Servizi.NetworkSupport.UpdateMessage;
import Src.Servizi.ServiziXML.LibreriaDOM.DocumentHandler;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class testRete1 extends Thread
{
	public static void main(String[] args)
		throws UnknownHostException, IOException,
			InterruptedException, ClassNotFoundException,
			java.io.FileNotFoundException, ParserConfigurationException,
			SAXException, ElementNotFoundException
	{
		int nNodi = 4;
		int port = 2000;
		Random r = new Random();
		String msg1 = "Benvenuto tra noi!";
		String msg2 = "Grazie!";

		// One slot for the starting node plus nNodi joined ones, so with nNodi 4 the array holds 5
		// nodes.
		NetworkNode [] nodi = new NetworkNode[nNodi + 1];
		nodi[0] = new NetworkNode(port);

		for (int i=0; i<nNodi; i++)
		{
			int t = r.nextInt(1000);
			// Waits 0 to 999 ms before each join.
			Thread.sleep(t);
			nodi[i + 1] = nodi[i].addInNet();
		}
		String nomeFile = "c:/progetti/Classificatore/TrainingSet.xml";
    	DocumentHandler dh = new DocumentHandler(nomeFile);
    	TrainingSet ts = (TrainingSet) dh.loadElementFromXML("elenco", "id", "1");
		UpdateMessage msg = new UpdateMessage(nodi[0].getAddress(), nodi[0].getPort(), "msg0", ts);
		nodi[0].sendMessage(msg);
	}

}
