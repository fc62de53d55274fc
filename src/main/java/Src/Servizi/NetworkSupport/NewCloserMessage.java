package Src.Servizi.NetworkSupport;

import java.net.InetAddress;

public class NewCloserMessage extends Message{
	
/*
 * La separazione tra il fromAddress è l'indirizzo dell'host che ha generato
 * il messaggio. Nel messaggio newCloser, io possiedo gli ultimi 3 host della
 * rete quindi utilizzo un ulteriore campo
 */
	protected Address nodi[];
	protected String event;
	protected boolean token;
	public NewCloserMessage(InetAddress fromAddr, int fromPort, String idMsg,Address last, Address next, Address nextNext,
			 				String event, boolean token) {
		super(fromAddr, fromPort, idMsg);
		getHeader().setTipo("newCloser");
		nodi = new Address[3];
		nodi[0] = last;
		nodi[1] = next;
		nodi[2] = nextNext;
		this.event = event; //evento, ad es. "add"
		this.token = token;
	}
	/**
	 * Returns the array itself, so changes made by the caller alter the message.
	 */
	public Address[] getContent(){
		return nodi;
	}
	public String getEvent(){
		return event;
	}
	public void setNewSecondNext(Address a){
		nodi[2] = a;
	}
	public void setNewLastNode(Address a){
		nodi[0] = a;
	}
	public boolean withToken(){
		return token;
	}
}
