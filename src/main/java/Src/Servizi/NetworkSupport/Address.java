/*
 * Pairs an InetAddress with a port as a Serializable value that the constructor fills and two
 * getters read back.
 */
package Src.Servizi.NetworkSupport;

import java.io.Serializable;
import java.net.InetAddress;

public class Address implements Serializable{
   protected InetAddress addr;
   protected int port;
   
   public Address(InetAddress a, int p){
      addr=a;
      port=p;
   }
   
   public InetAddress getAddress(){
      return addr;
   }
   
   public int getPort(){
    return port;
 }
   
   
}
