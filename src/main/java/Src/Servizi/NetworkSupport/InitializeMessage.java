package Src.Servizi.NetworkSupport;

import Src.Logica.TrainingSet;

import java.net.InetAddress;

//Da utilizzare solo dal NodoClassificatore punto della rete che riceve
//il TrainingSet per la costruzione dell'albero iniziale
public class InitializeMessage extends Message{
	protected TrainingSet content;
	/**
	 * ServerThreadClassificatore dispatches type "initialize" to manageInitializeMessage.
	 */
	public InitializeMessage(InetAddress fromAddr, int fromPort, String idMsg, TrainingSet content) {
		super(fromAddr, fromPort, idMsg);
		getHeader().setTipo("initialize");
		this.content = content;
	}
	public TrainingSet getContent(){
		return content;
	}
}
