/*
 * Holds a message's id and its sender's address and port, all given to the constructor, plus a
 * type string set separately; Serializable so it can be written out with a message.
 */
package Src.Servizi.NetworkSupport;

import java.io.Serializable;
import java.net.InetAddress;

public class MessageHeader implements Serializable{
    protected String idMsg;
    protected InetAddress fromAddr;
    protected int fromPort;
    /**
     * Null until setTipo is called; the constructor leaves it unset.
     */
    protected String tipo;
    
    public MessageHeader(InetAddress fromAddr,int fromPort,String idMsg){
        this.fromAddr=fromAddr;
        this.fromPort = fromPort;
        this.idMsg=idMsg;
    }
    
    
    public String getIdMsg(){
        return idMsg;
    }
    
    public int getfromPort(){
        return fromPort;
    }
    
     public InetAddress getfromAddr(){
        return fromAddr;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
