package Src.LogicaDistribuito;

import Src.Logica.ExampleSet;
import Src.Logica.TrainingSet;
import Src.Servizi.NetworkSupport.Address;
import Src.Servizi.NetworkSupport.AreYouLiveMessage;
import Src.Servizi.NetworkSupport.ClientManager;
import Src.Servizi.NetworkSupport.CollectMessage;
import Src.Servizi.NetworkSupport.ElectionTokenMessage;
import Src.Servizi.NetworkSupport.ILiveMessage;
import Src.Servizi.NetworkSupport.InitializeMessage;
import Src.Servizi.NetworkSupport.NetworkNode;
import Src.Servizi.NetworkSupport.OffLineMessage;
import Src.Servizi.NetworkSupport.Timeout;
import Src.Servizi.NetworkSupport.TokenMessage;
import Src.Servizi.NetworkSupport.UpdateMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * <b> ClientManagerClassificatore è un ClientManager specializzato per l'invio
 * di un particolare set di messaggi</b>
 * 
 */

public class ClientManagerClassificatore extends ClientManager {
    
    protected Timeout timeout;

    
    /**
     * Costruttore.
     */    
    public ClientManagerClassificatore() {
        super();
    }

    
   /**
    * Costruttore.
    * @param  ip IP del nodo al quale il connection manager instazia una connesione TCP.
    * @param  port_n porta del nodo sul quale il connection manager instazia una connesione TCP.     
    * @param  n Nodo di appartenenza del managre.
    */
    public ClientManagerClassificatore(InetAddress ip, int port_n, NetworkNode n) throws IOException {           
        super(ip, port_n, n);
    }     
        
        
    public Timeout getTimeout(){
    	return timeout;
    }   
    
    
   /**
    * Per l'invio della richiesta di classificazione al nodo
    */       
    public void sendCollectMessage(ExampleSet es) throws InterruptedException, IOException{ 
    		
    		// 80000 ms before the "collect" Timeout fires; it is started only after the message
    		// has been sent, and send errors reach the caller.
    		int collectTimeout=80000;
		String str="cccccccccccc "+node.getPort()+":COLLECT MESSAGE cccccccccccc"; 
		CollectMessage m=new CollectMessage(node.getAddress(), node.getPort(),str, es);
    		sendMessage(m);
    		timeout=new Timeout(collectTimeout,(NodoClassificatore)node,"collect");    		
    }
    
   /**
    * Per l'invio della richiesta di aggiornamento al nodo
    */       
    public void sendUpdateMessage(ExampleSet es) throws InterruptedException, IOException{     		
    		// 150000 ms window for the update; as for collect, send errors propagate and no
    		// Timeout is then created.
    		int updateTimeout=150000;
		String str="uuuuuuuuuuuu "+node.getPort()+":UPDATE MESSAGE uuuuuuuuuuuu"; 
    		UpdateMessage m=new UpdateMessage(node.getAddress(), node.getPort(),str, es);
    		sendMessage(m);
    		timeout=new Timeout(updateTimeout, (NodoClassificatore)node,"update");    		
    }
    
   /**
    * Per la propagazione del messaggio di inizializazzione sull'anello.
    */          
    public void sendInitializeMessage(TrainingSet ts) throws InterruptedException, IOException{ 
		String str="iiiiiiiiiiiiiiiiiiii  "+node.getPort()+":INITIALIZE MESSAGE  iiiiiiiiiiiiiiiiiiii"; 
		InitializeMessage m=new InitializeMessage(node.getAddress(), node.getPort(),str, ts);
    		sendMessage(m);
    }

    
   /**
    * Per l'invio del token all'interno dell'anello
    */          
    public synchronized void sendTokenMessage() throws InterruptedException, IOException, ClassNotFoundException{ 		
		// The current read timeout is saved so the 8000 ms limit applies only to waiting for the
		// successor's ILive reply.
		int soTimeout=connection.getSoTimeout();
		connection.setSoTimeout(8000);
		try{
		TokenMessage m=new TokenMessage(node.getAddress(), node.getPort(),"*********************  "+node.getPort()+":INVIO DEL TOKEN  *********************");
    		sendMessage(m);		
		receiveILiveMessage();
		}catch(SocketTimeoutException e){
			System.out.println("Nodo "+node.getPort()+": RILEVATA la caduta del nodo successivo.");
			((NodoClassificatore)node).manageNodeFail();		
		}    					    	
		// Restored after both success and the handled timeout, but not if another exception
		// escapes the try block.
		connection.setSoTimeout(soTimeout);
    }
    
    /**
     * Attendi ricezione del messaggio di conferma del nodo successivo che è attivo.
     */
    public void receiveILiveMessage() throws InterruptedException, IOException, ClassNotFoundException{ 		
    		// Blocks until the next message arrives and assumes it is an ILiveMessage; any other
    		// type throws ClassCastException.
    		ILiveMessage m=(ILiveMessage)receiveMessage();
		((NodoClassificatore)node).manageILiveMessage(m);
    }
 
      
   /**
    * Per la propagazione del messaggio per l'elaborazione delle classificazioni sull'anello.
    */     
    public void passCollectMessage(CollectMessage cm,ExampleSet es) throws InterruptedException, IOException{ 
		// Keeps the original header so the sender stays the node that started the collect, while
		// the payload is replaced.
		CollectMessage m=new CollectMessage(cm.getHeader(), es);
    		sendMessage(m);		
    }
     
   /**
    * Per la propagazione del messaggio per l'aggiornamento dei classificatori sull'anello.
    */          
    public void passUpdateMessage(UpdateMessage um) throws InterruptedException, IOException{ 
    		sendMessage(um);
    }

   /**
    * Per la creazione e l'invio del messaggio di offline<br>
    * b=true se è autorizzato al cambio dei riferimenti, false altrimenti.<br>
    * nextAddr=Address del nodo che dovrà divenire il nuovo next del nodo successivo a quello a cui inviao l'offline message.
    */      
   public void sendOffLineMessage(Address nextAddr, boolean b) throws InterruptedException, IOException{ 
    		OffLineMessage olm=new OffLineMessage(node.getAddress(), node.getPort(),"---------------------  "+node.getPort()+":offline MESSAGE  ---------------------", nextAddr, b);
		sendMessage(olm);
    }
   
 
 
   /**
    * Per l'invio del messaggio di richienta di presenza.
    */
    public synchronized void sendAreYouLiveMessage(Address nextNext) throws InterruptedException, IOException, ClassNotFoundException{ 		
    		AreYouLiveMessage m=null;
		int soTimeout=connection.getSoTimeout();
		connection.setSoTimeout(8000);
		try{
		// Created inside the try so that, on timeout, recovery receives the message naming
		// nextNext.
		m=new AreYouLiveMessage(node.getAddress(), node.getPort(),"???????????????????? "+node.getPort()+":AreYouLive MESSAGE ????????????????????", nextNext);
    		sendMessage(m);		
		receiveILiveMessage();
		}catch(SocketTimeoutException e){
			System.out.println("Nodo "+node.getPort()+": RILEVATA la caduta del mio nodo successivo.");
			((NodoClassificatore)node).manageRecoveryRing(m);
		}    					    	
		connection.setSoTimeout(soTimeout);
   }
    
   /**
    * Per la propagazione del messaggio di richienta di presenza.
    */    
    public synchronized void passAreYouLiveMessage(AreYouLiveMessage am) throws InterruptedException, IOException, ClassNotFoundException{     
		int soTimeout=connection.getSoTimeout();
		connection.setSoTimeout(8000);
		try{
		// Resent with the original sender's port in the text so the origin of the probe is
		// preserved.
		sendMessage(am,"???????????????????? "+am.getHeader().getfromPort()+":AreYouLive MESSAGE ????????????????????");
		receiveILiveMessage();
		}catch(SocketTimeoutException e){
			System.out.println("Nodo "+node.getPort()+": RILEVATA la caduta del mio nodo successivo con la procedura AreYouLive.");
			((NodoClassificatore)node).manageRecoveryRing(am);				
		}    					    	
		connection.setSoTimeout(soTimeout);
    }
            

   /**
    * Per l'invio dell'ELECTION TOKEN.
    */        
    public synchronized void sendElectionTokenMessage() throws InterruptedException, IOException, ClassNotFoundException{ 
    	int soTimeout=connection.getSoTimeout();
	// The ElectionTokenMessage is built before the try so recovery can still use it if the reply
	// times out.
	ElectionTokenMessage etm=new ElectionTokenMessage(node.getAddress(), node.getPort(),"-----------  "+node.getPort()+":ELECTION TOKEN  -----------", null);
	try{
		connection.setSoTimeout(8000);
		sendMessage(etm);		
		receiveILiveMessage();
	}catch(SocketTimeoutException e){
		System.out.println("Nodo "+node.getPort()+": RILEVATA la caduta del nodo successivo nel passaggio dell'ELECTION TOKEN.");
		((NodoClassificatore)node).manageRecoveryRing(etm);		
	}    					 			    	
	connection.setSoTimeout(soTimeout);
}          
          
          
   /**
    * Per il passaggio del'ELECTION TOKEN.
    */        
    public synchronized void passElectionTokenMessage(ElectionTokenMessage etm) throws InterruptedException, IOException, ClassNotFoundException{ 
    	int soTimeout=connection.getSoTimeout();
    	try{
		connection.setSoTimeout(8000);
		sendMessage(etm,"-----------  "+etm.getHeader().getfromPort()+":ELECTION TOKEN  -----------");
		receiveILiveMessage();
	}catch(SocketTimeoutException e){
		System.out.println("Nodo "+node.getPort()+": RILEVATA la caduta del nodo successivo nel passaggio dell'ELECTION TOKEN.");
		((NodoClassificatore)node).manageRecoveryRing(etm);		
	}    					    	    	
	connection.setSoTimeout(soTimeout);
}
    
}
