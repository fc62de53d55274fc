/*
 * A checked exception with an optional message; the classifier server thread's receiveMessage
 * declares it.
 */
package Src.Servizi.Exception;

public class AttributeNotFoundException extends Exception {
	public AttributeNotFoundException(){
		super();
	}
	public AttributeNotFoundException(String mess){
		super(mess);
	}
}
