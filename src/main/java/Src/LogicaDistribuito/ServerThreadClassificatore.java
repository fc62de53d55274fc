/*
 * Serves one accepted connection for a classifier node. Each call to receiveMessage reads one
 * serialized Message, routes it by its header type string to the matching NodoClassificatore
 * handler, and returns it. For "token", "AreYouLive" and "electionToken" it first replies with an
 * ILiveMessage and waits 100 ms before the node handles the message. The constructor starts the
 * thread itself, so creating an instance is enough to begin serving.
 */
package Src.LogicaDistribuito;

import Src.Servizi.Exception.AttributeNotFoundException;
import Src.Servizi.NetworkSupport.AreYouLiveMessage;
import Src.Servizi.NetworkSupport.CollectMessage;
import Src.Servizi.NetworkSupport.ILiveMessage;
import Src.Servizi.NetworkSupport.InitializeMessage;
import Src.Servizi.NetworkSupport.Message;
import Src.Servizi.NetworkSupport.NewCloserMessage;
import Src.Servizi.NetworkSupport.OffLineMessage;
import Src.Servizi.NetworkSupport.ServerThread;
import Src.Servizi.NetworkSupport.TokenMessage;
import Src.Servizi.NetworkSupport.UpdateMessage;

import java.io.IOException;
import java.net.Socket;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
*
* GUARDA LA CLASSE NodoClassificatore E ServerThreadClassificatore
* PER I METODI EFFETTIVAMENTE PIù "UTILIZZATI"
*
*/
public class ServerThreadClassificatore extends ServerThread{
	
	public ServerThreadClassificatore(int port, NodoClassificatore cl, Socket connection) throws IOException {
		super(port, cl, connection);
		start();
	}
	public void closeConnetion() throws IOException{
		connection.close();
	}
	
	public  Message receiveMessage() throws IOException, ClassNotFoundException, InterruptedException, ParserConfigurationException, SAXException, AttributeNotFoundException{
		Message msg =(Message)in.readObject();
		// Types not listed here, such as "ILive", get no handling and are simply returned. A type
		// string paired with an unexpected class fails at its cast with ClassCastException.
		if(msg.getHeader().getTipo().equals("collect"))
			((NodoClassificatore)node).manageCollectMessage((CollectMessage)msg);
		else if(msg.getHeader().getTipo().equals("update"))
			((NodoClassificatore)node).manageUpdateMessage((UpdateMessage)msg);
		else if(msg.getHeader().getTipo().equals("initialize"))
			((NodoClassificatore)node).manageInitializeMessage((InitializeMessage)msg);
		else if(msg.getHeader().getTipo().equals("token")){
			// The reply goes to the sender before the node processes the token, with recovery
			// false because this is ordinary token passing.
			sendILiveMessage(0, false); 
			Thread.sleep(100);
			((NodoClassificatore)node).manageTokenMessage((TokenMessage)msg);
			
		}
		else if(msg.getHeader().getTipo().equals("AreYouLive")
				|| msg.getHeader().getTipo().equals("electionToken")){
			sendILiveMessage(0, true); 
			Thread.sleep(100);
			((NodoClassificatore)node).manageAreYouLiveMessage((AreYouLiveMessage)msg);
		}
		else if(msg.getHeader().getTipo().equals("newCloser")){
			((NodoClassificatore)node).manageNewCloserMessage((NewCloserMessage)msg);
		}
		else if(msg.getHeader().getTipo().equals("offline")){
			((NodoClassificatore)node).manageOffLineMessage((OffLineMessage)msg);
		}
		return msg;
	}

	/**
	 * Sleeps msToWait milliseconds (0 at both call sites here), then sends an ILiveMessage with
	 * this node's address and port. recovery marks a reply to a liveness or election probe.
	 */
	public void sendILiveMessage(int msToWait, boolean recovery) throws InterruptedException, IOException{
		Thread.sleep(msToWait);
		sendMessage(new ILiveMessage(node.getAddress(), node.getPort(),
				"xxxxxxxxx  "+node.getPort()+": I LIVE MESSAGE  xxxxxxxxx", recovery));
	}

	
	
}
