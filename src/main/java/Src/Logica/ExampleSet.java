/*
 * Keeps an ordered, growable list of Esempio objects together with a Dichiarazione, and gives
 * index-based access for adding, reading and removing examples. Both constructors load a new
 * Dichiarazione from the default file. Creating a set therefore rereads the XML schema and can
 * fail with the declared I/O or parsing exceptions.
 */
package Src.Logica;

import Src.Servizi.NetworkSupport.MessageContent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

//insieme di esempi che non devono necessariamente essere omogenei
public class ExampleSet implements MessageContent{
    
    protected ArrayList listaEsempi;
    protected Dichiarazione dichiarazione;
    
    public ExampleSet() 
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException{
        
        listaEsempi=new ArrayList();
        dichiarazione=new Dichiarazione();
    }
    
    public ExampleSet(ArrayList list) 
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException{
        
        // Copies the list, so later changes to the caller's list do not affect this set; the
        // examples themselves are shared.
        listaEsempi=new ArrayList(list);
        dichiarazione=new Dichiarazione();
    }
                  
    public Esempio getEsempio(int i){
        return (Esempio) listaEsempi.get(i);
    }
    
    public void addEsempio(Esempio esempio){
        listaEsempi.add(esempio);
    }
    
    public Esempio removeEsempio(int i){
        // Removing an example shifts every later one down by one, so an index taken before a
        // removal may now point to a different example.
        return (Esempio) listaEsempi.remove(i);
    }
    
    public int getSize(){
        return listaEsempi.size();
    }
    
    public Dichiarazione getDichiarazione(){
        return dichiarazione;
    }
                  
    public String toString(){
        // One line per example: the instance values, a space, then the class label.
        String ris = "";
        for (int i = 0; i < getSize(); i++) {
            ris += (getEsempio(i).getIstanza() + " ");
            ris += (getEsempio(i).getClasse() + "\n");
        }
        return ris;
    }
}
