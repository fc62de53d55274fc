/*
 * A queue entry wrapping one Istanza to classify; QueueClassifyManager takes these from
 * "classifyQueue" and passes them to the node.
 */
package Src.Servizi.NetworkSupport;

import Src.Logica.Istanza;

public class ClassifyRequest implements Request{

	Istanza istanza;
	
	public ClassifyRequest(Istanza istanza){
		this.istanza = istanza;
	}
	public Istanza getContent(){
		return istanza;
	}
}
