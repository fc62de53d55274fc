package Src.Servizi.NetworkSupport;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * Base of all messages. Receivers dispatch on header.getTipo(), so every subclass sets its type in
 * its constructor. Sent through ObjectOutputStream, so subclasses and their fields must stay
 * Serializable.
 */
public class Message implements Serializable{
	
	/*Header del messaggio: Si compone di alcune parti quali l'indirizzo del mittente e l'ID del*/
	/*messaggio: Inoltre vi è un riferimento al contenuto del messaggio stesso*/
	protected MessageHeader header;

	/*Costruttore: crea l'header con mittente e ID del messaggio*/
	public Message(InetAddress fromAddr, int fromPort, String idMsg){	
		
		header = new MessageHeader(fromAddr, fromPort, idMsg);
	}
	public MessageHeader getHeader(){
		return header;
	}
}
