/*
 * Holds the attribute values of one case as a list of Attributo objects, continuous integers or
 * discrete strings, tied to the Dichiarazione that describes them. The XML constructor walks the
 * schema in declaration order, reads the child element named after each attribute and checks
 * discrete values against the allowed list. objToXml writes the values back out under an istanza
 * element. Attributes can be fetched by position or, through a linear search, by name.
 */
package Src.Logica;

import Src.Servizi.Exception.AttributeNotFoundException;
import Src.Servizi.ServiziXML.LibreriaDOM.LibreriaDOM;
import Src.Servizi.ServiziXML.LibreriaDOM.XMLElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Istanza implements XMLElement, Serializable{

    /**
     * Values in the order they were added; when built from XML this follows the schema order,
     * minus any discrete value that was rejected.
     */
    private ArrayList listaAttributi;
    private Dichiarazione dichiarazione;

    public Istanza() 
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException{
           
        listaAttributi=new ArrayList();
        dichiarazione=new Dichiarazione();
    }
    
    public Istanza(ArrayList list) 
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException{
        
        // The caller's list itself is stored, not a copy, so later changes made through either
        // reference are shared.
        listaAttributi = list;
        dichiarazione=new Dichiarazione();
    }
    
    public Istanza(Element el, Dichiarazione dic) 
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException{
        
        listaAttributi=new ArrayList();
        dichiarazione=dic;
        // The loop runs over the schema rather than over the XML children, so extra elements in
        // the XML are ignored and the stored order follows the schema.
        int num=dichiarazione.getNumAttributi();
        for(int i=0; i< num; i++){
            
            String nomeAtt=dichiarazione.getNomeAttributo(i);
            // A continuous value must be integer text; anything else makes Integer.parseInt throw
            // NumberFormatException.
            if(dichiarazione.getTipoAttributo(nomeAtt).equals("continuo"))
                this.addAttributo(new AttributoContinuo(nomeAtt, Integer.parseInt(LibreriaDOM.getValue(el, nomeAtt)) ));
            else{
                
                String value=LibreriaDOM.getValue(el, nomeAtt);
                
                // An invalid discrete value is reported and skipped rather than stored. After
                // that, positions in this list no longer line up with getNomeAttributo indices,
                // and a name lookup for the skipped attribute throws AttributeNotFoundException.
                if(dichiarazione.checkValoreAttributo(nomeAtt, value))
                    this.addAttributo(new AttributoDiscreto(nomeAtt, value));
                else
                    System.out.println("Costruttore Istanza(el): Il valore da assegnare all'attributo discreto non è valido: "+value);
            }
        }
    }
                  
    public ArrayList getListaAttributi(){
        // Returns the internal list, so adding to it changes this instance.
        return listaAttributi;
    }
    
    public Attributo getAttributo(int i) throws IndexOutOfBoundsException{
        
        return (Attributo) listaAttributi.get(i);
    }
    
    /**
     * Returns the first attribute whose name equals nome exactly, and throws
     * AttributeNotFoundException if none matches.
     */
    public Attributo getAttributo(String nome) throws AttributeNotFoundException{
        
        for(int i=0; i< getSize(); i++){
            
            Attributo att=getAttributo(i);
            
            if(att.getNome().equals(nome)){
                
                return att;
            }
        }
        
        throw new AttributeNotFoundException("Non esiste un attributo chiamato "+nome+" nell'istanza.");
    }
    
    public void addAttributo(Attributo attr){

        listaAttributi.add(attr);
    }
    
    public int getSize(){
        return listaAttributi.size();
    }
    
    /**
     * Each attribute adds its own element, in list order, as a child of istanza.
     */
    public Element objToXml(Document doc) {
        
        Element el=doc.createElement("istanza");
        
        for(int i=0; i< this.getSize(); i++){
            
            el.appendChild(getAttributo(i).objToXml(doc));
        }
        
        return el;
    }
    
    public XMLElement xmlToObj(Element el) 
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException{
        
        // Parses el with this instance's schema into a new Istanza object.
        return new Istanza(el, dichiarazione);
    }
    
    public String toString(){
        // Puts two spaces before each value, e.g. the values 3 and rosso give "  3  rosso".
        String ret="";
        
        for(int i=0; i< getSize(); i++){
            
            Attributo att=getAttributo(i);
            if(att.getTipo().equals("continuo"))
                ret=ret+"  "+((AttributoContinuo)att).getValue();
            else
                ret=ret+"  "+((AttributoDiscreto)att).getValue();
        }
        return ret;
    }
}
