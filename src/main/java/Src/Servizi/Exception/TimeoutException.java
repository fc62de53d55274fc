/*
 * A checked exception with an optional message; TokenTimeout throws and catches it itself to
 * signal that its wait has expired.
 */
package Src.Servizi.Exception;

public class TimeoutException extends Exception{
	public TimeoutException(){
		super();
	}  
	public TimeoutException(String mess){
		super(mess);
	}
}
