/*
 * Takes one pending network request per call from the node's four named queues and dispatches it
 * to the matching node handler. manageRequests checks sizes in a fixed priority order: fail, then
 * insert, then update, then offline. When all four are empty it passes null, which makes
 * manageRequestOn sleep 1500 ms and then call manageEmptyQueues. Only one request is consumed per
 * call, so draining the queues takes repeated calls to manageRequests.
 */
package Src.LogicaDistribuito;

import Src.Servizi.NetworkSupport.FailRequest;
import Src.Servizi.NetworkSupport.OffLineRequest;
import Src.Servizi.NetworkSupport.Queue;
import Src.Servizi.NetworkSupport.QueueManager;

/**
* GUARDA LA CLASSE NodoClassificatore E ServerThreadClassificatore
* PER I METODI EFFETTIVAMENTE PIù "UTILIZZATI"
*
*/
public class QueueNetworkManager extends QueueManager{
	
	//Riferimento al nodo
	NodoClassificatore node;
	
	public QueueNetworkManager(NodoClassificatore node){
		this.node = node;
		
	}
	/**
	 * Dispatch goes by the queue's name, and a name outside the four known ones does nothing. Any
	 * exception, including a failed cast, is caught and printed, and a request already taken from
	 * its queue is not put back.
	 */
	public void manageRequestOn(Queue queue){
		try{
			if(queue == null){
				//sleep per evitare la caotica gestione infinita dei
				//Messaggi ILive ECC..
				Thread.sleep(1500);
				node.manageEmptyQueues();
			}
			else
				if(queue.getName().equals("insertQueue")){
					System.out.println("Gestore code di "+node.getPort()+": Gestione delle coda di INSERT");
					// Insert and update requests carry nothing the handlers use, so the request is
					// removed and discarded before the node acts.
					queue.getFirstRequest();	//tolgo la richiesta dalla coda
					node.manageInsertRequest();
				}
				else if(queue.getName().equals("updateQueue")){
					System.out.println("Gestore code di "+node.getPort()+": Gestione delle coda di UPDATE");
					queue.getFirstRequest();	//tolgo la richiesta dalla coda
					node.manageUpdateRequest();
				}
				else if(queue.getName().equals("offlineQueue")){
					System.out.println("Gestore code di "+node.getPort()+": Gestione delle coda di OFFLINE");
					OffLineRequest rq = (OffLineRequest)queue.getFirstRequest();
					node.manageOffLineRequest(rq);
				}
				else if(queue.getName().equals("failQueue")){
					System.out.println("Gestore code di "+node.getPort()+": ORA MI PRENDO IL TOKEN E PIANTO TUTTA LA RETE!");
					FailRequest rq = (FailRequest)queue.getFirstRequest();
					node.manageFailRequest(rq);
				}
		}
		catch(Exception e){
			System.out.println("Gestore code di "+node.getPort()+": Eccezione:"+e.getMessage());
		}
	}
		
	
	public void manageRequests(){
		// Each queue's size is read without a null check, so getQueue must return a queue for
		// every one of these four names.
		Queue insertQueue= node.getQueue("insertQueue"), 
		updateQueue = node.getQueue("updateQueue"),
		offlineQueue = node.getQueue("offlineQueue"),
		failQueue = node.getQueue("failQueue");	
		if(insertQueue.getSize() == 0 && updateQueue.getSize() == 0 && offlineQueue.getSize() == 0 && failQueue.getSize() == 0){
			System.out.println("Nodo "+node.getPort()+":Non ci sono richieste da gestire.");
			manageRequestOn(null);
		}
		else if(failQueue.getSize()>0)
			manageRequestOn(failQueue);
		else if(insertQueue.getSize()>0)
			manageRequestOn(insertQueue);
		else if(updateQueue.getSize()>0)
			manageRequestOn(updateQueue);
		else if(offlineQueue.getSize()>0)
			manageRequestOn(offlineQueue);
	}
	
	
}
