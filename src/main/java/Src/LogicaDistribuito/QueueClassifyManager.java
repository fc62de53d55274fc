/*
 * Drains the node's "classifyQueue", handing each ClassifyRequest to the node in arrival order for
 * as long as the node reports itself updated. manageRequests looks the queue up by name and
 * delegates to manageRequestOn. The first exception ends the loop and is only printed.
 */
package Src.LogicaDistribuito;

import Src.Servizi.NetworkSupport.ClassifyRequest;
import Src.Servizi.NetworkSupport.Queue;
import Src.Servizi.NetworkSupport.QueueManager;

/**
*
* GUARDA LA CLASSE NodoClassificatore E ServerThreadClassificatore
* PER I METODI EFFETTIVAMENTE PIù "UTILIZZATI"
*
*/
public class QueueClassifyManager extends QueueManager{
	
	//Riferimento al nodo
	NodoClassificatore node;
	
	public QueueClassifyManager(NodoClassificatore node){
		this.node = node;
		
	}
	

	public void manageRequestOn(Queue queue){
		try{
			// isUpdated is checked before every removal, so if the node stops being updated
			// mid-loop, the remaining requests stay queued for a later call.
			while(node.isUpdated()&& queue.getSize()>0){
				ClassifyRequest rq = (ClassifyRequest) queue.getFirstRequest();
				node.manageClassifyRequest(rq);
			}		
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
		
	
	public void manageRequests(){
		System.out.println("Gestore CODA CLADDIFY "+node.getPort()+": Gestione delle richieste pendenti...");
		Queue classifyQueue= node.getQueue("classifyQueue");
		manageRequestOn(classifyQueue);
	}
	
	
}
