package Src.LogicaDistribuito;

import Src.Servizi.NetworkSupport.ElectionTokenMessage;
import Src.Servizi.NetworkSupport.TokenMessage;

import java.io.IOException;

/**
 * <b> CreationTokenManager gestisce la rigenerazione del token tramite il protocollo di elezione.</b>
 * 
 */

public class CreationTokenManager {

	
	/**
	 * Waiting time passed to every TokenTimeout this manager creates.
	 */
	protected int t;// tempo di attesa massima per la ricezione del token da parte di un nodo
	
	/**
	 * Lower numbers mean higher priority, so a port below 10000 always beats this starting value.
	 */
	protected int MINPRIORITY=10000; // valore fittizio rappresentate la minima priorità. Qualunque nodo
					    // con porta inferiore a 10000 risulta più prioritario

	protected NodoClassificatore node;
		
	protected boolean invalided; //inizia a false
	protected boolean ETSended;  //inizia a false	
		
	protected int priority; //priorità del presente oggetto. Tutti i CreationManager 
				//appartenenti al presente nodo hanno lo stessa priorità.
	
	protected int mostPriority;  //priorità dell'ET più prioritario che 
			//si è incontrato sull'anello.
					
	protected TokenTimeout tt;   //gestisce il TokenTimeout dell'oggetto		
    
    /**
     * Costruttore.
     */    
	
	
    public CreationTokenManager(int t, NodoClassificatore n) {            	
		this.t=t;
		this.node=n;
		// Priority equals the node's port, so the node with the lowest port wins the election.
		priority=this.node.getPort();
		invalided=false;
		ETSended=false;
		mostPriority=MINPRIORITY;
		// The timeout is started as soon as the manager is built.
		tt=new TokenTimeout(this.t, this.node, this);
    }
    
   /**
    * Per INVALIDARE il creationManager.
    */    
   public void setInvalided(){
   	invalided=true;
   }

   /**
    * Fornisce valore di ETSended.
    */      
   public boolean getETSended(){
   	return ETSended;
   }
    
   /**
    * Fornisce la priorità del creationManager.
    */   
   public int getPriorità(){
   	return priority;
   }
    
   /**
    * Reset della priorità dell'ET più prioritario ricevuto fino ad ora.
    */    
    public void resetMostPriority(){
    	mostPriority=MINPRIORITY;
    }
    
   /**
    * Per assegnare un nuovo timeout.
    */
    public void setTimeout(int t){
	this.t=t;
	// The old timeout is stopped before its replacement so two timers never run for this manager.
	tt.ferma();	
	tt=new TokenTimeout(this.t, node, this);	
    }
    
   /**
    * Ritorna il valore del timeout.
    */    
    public int getTokenTimeout(){
    	return t;
    }

    
   /**
    * Verifica se questa priorità è maggiore di quella presente nel campo mostpriority.
    * @param otherPriority
    * @return true se è maggiore , false altrimenti.
    */      
   public boolean isMorePriority(int otherPriority){
   	// Strict comparison: an equal priority is not more priority, so a node seeing its own value
   	// recorded does not create a second ET.
   	if( otherPriority < mostPriority )
   		return true;    
	   return false;
   }
   
   
   /**
    * Permette di resettare e riattivare il Timeout di CreationToken.
    */         
	   public void resetTimeout(){
		tt.ferma();
		mostPriority=MINPRIORITY;
		tt=new TokenTimeout(t, node, this);
   }
   
   /**
    * Permette di fermare il Timeout di CreationToken.
    */         
	   public void stopTimeout(){
		tt.ferma();
	}

   /**
    * Permette di resettare il presente CreationManager
    */
	   public void resetManager(){
		invalided=false;
		ETSended=false; 
		resetTimeout();   	
   }	
	 
   
   /**
    * Metodo richiamato dal TokenTimeout quando scade. 
    * Decide se creare un ET o aspettare che ve ne arrivi uno sufficientemente prioritario.
    */      
   public void manageTimeout() throws InterruptedException, IOException, ClassNotFoundException{   	
   	System.out.println("Nodo "+node.getPort()+": Il TokenTimeout è scaduto... Inizio il protocollo di elezione:");
   	// Creates an ET only if no ET with a lower port has been seen since the last reset.
   	if(isMorePriority(priority)){
   		//ET creato...
   		System.out.println("Nodo "+node.getPort()+": Creato un ET di priorità: "+priority);
		// Flag and recorded priority are set before sending: the send may wait for a failed
		// successor while other ETs arrive.
		ETSended=true;
		mostPriority=priority;
   		((ClientManagerClassificatore)node.getCm()).sendElectionTokenMessage();
	}else{
   		System.out.println("Nodo "+node.getPort()+": Il nodo "+mostPriority+" è più prioritario di me e ha gia creato un Token di elezione. --> ATTENDO pazientemente il token.");
		// Another node's ET was seen, so the memory is cleared and a new timeout waits for the
		// token; if none arrives, the next expiry may create an ET.
		mostPriority=MINPRIORITY;	
		tt=new TokenTimeout(t, node, this);	 	
	}
   }
   
   /**
    * Metodo che decide sul da farsi quando riceve l'ET.
    */   
   public void manageElectionTokenMessage(ElectionTokenMessage  etm) throws InterruptedException, IOException, ClassNotFoundException{ 
	// An ET is recognised as own only when both port and address match this node.
	if((etm.getHeader().getfromPort()==node.getPort()) && ((etm.getHeader().getfromAddr()).equals(node.getAddress()))){
   		//L'ET è stato creato da me.
   		System.out.println("Nodo "+node.getPort()+": Ho ricevuto l'ET inviato da me.");
				if(invalided){
					System.out.println("Nodo "+node.getPort()+": Mentre il mio ET era in giro ho ricevuto il token.");
				}
				else			   		
					if(mostPriority==priority){
						//Se arrivo qui è perchè non ho ricevuto alcun altro ET più prioritario: genero il TOKEN.
						System.out.println("Nodo "+node.getPort()+": Genero il Token.");					
						node.manageTokenMessage(new TokenMessage(node.getAddress(), node.getPort(),"token"));
					}else{
						System.out.println("Nodo "+node.getPort()+": Mentre il mio ET era in giro ho ricevuto ET più prioritari.");
					}
	   		// Any return of our own ET ends this round: state is cleared whatever the outcome.
	   		invalided=false;
	   		ETSended=false;
	   		mostPriority=MINPRIORITY;
	   	}
		else 
		if(node.hasToken()){
			System.out.println("Nodo "+node.getPort()+": Ho ricevuto l'ET inviato da "+etm.getPriority());
			System.out.println("Nodo "+node.getPort()+": IO HO IL TOKEN! --> Scarto l'ET inviatomi.");
		}else			
		if(isMorePriority(etm.getPriority()) || etm.getPriority()==mostPriority){
   			//l'ET ricevuto è più prioritario, il nodo succ può risolvere l'elezione.
			System.out.println("Nodo "+node.getPort()+": Ho ricevuto l'ET inviato da "+etm.getPriority());
   			// ETs better than any seen so far, or from the same candidate again, are forwarded;
   			// worse ones are dropped here and never complete the ring.
   			mostPriority=etm.getPriority();
			System.out.println("Nodo "+node.getPort()+": è IL PIU PRIORITARIO ricevuto fin'ora. ");
   			((ClientManagerClassificatore)node.getCm()).passElectionTokenMessage(etm);   			
   		}else{
			System.out.println("Nodo "+node.getPort()+": Ho ricevuto l'ET inviato da "+etm.getPriority());
			System.out.println("Nodo "+node.getPort()+": Il nodo "+mostPriority+" ha generato un ET più prioritario --> LO SCARTO!.");   			
   		}
   }
   
}
