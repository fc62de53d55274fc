/*
 * Carries an ExampleSet with header type "collect", which ServerThreadClassificatore routes to
 * manageCollectMessage.
 */
package Src.Servizi.NetworkSupport;

import Src.Logica.ExampleSet;

import java.net.InetAddress;

public class CollectMessage extends Message{
	protected ExampleSet content;
	public CollectMessage(InetAddress fromAddr, int fromPort, String idMsg, ExampleSet content) {
		super(fromAddr, fromPort, idMsg);
		getHeader().setTipo("collect");
		this.content = content;
	}
	/**
	 * Builds a new header from an existing one's sender and ID, so the message keeps its origin
	 * with new content. The type is set to "collect" whatever the old header's type was.
	 */
	public CollectMessage(MessageHeader header, ExampleSet content){
		super(header.getfromAddr(), header.getfromPort(), header.getIdMsg());
		getHeader().setTipo("collect");
		this.content = content;
	}
	public ExampleSet getContent(){
		return content;
	}
}
