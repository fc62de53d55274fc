package Src.Logica;

import Src.Servizi.Exception.AttributeNotFoundException;

import java.util.ArrayList;

/**
 * @invariant getAltezzaNodo()>=0;
 * @invariant getPath()!= null;
 *
 */
public interface Nodo
{

//getters
/**
  * @pre true
  * @post getAltezzaNodo()>=0;
  */
public int getAltezzaNodo();



/**
 * @pre true
 */
public ArrayList getPath();


/**
 * @pre ist != null;
 */
public String valuta(Istanza ist)  throws AttributeNotFoundException;
}
