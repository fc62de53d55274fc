/*
 * Loads the example list with tag "elenco" and id 1 from a fixed training-set file, then prints
 * each example's instance followed by its class, one per line.
 */
package Src.Test;

import Src.Logica.TrainingSet;
import Src.Servizi.Exception.ElementNotFoundException;
import Src.Servizi.ServiziXML.LibreriaDOM.DocumentHandler;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Test1
{
  public static void main(String[] args)
  	throws java.io.FileNotFoundException, java.io.IOException, ParserConfigurationException, SAXException, ElementNotFoundException
  {
    String nomeFile = "c:/progetti/Classificatore/TrainingSet.xml";
    DocumentHandler dh = new DocumentHandler(nomeFile);
    // The loaded element is cast to TrainingSet, so any other element type ends in a
    // ClassCastException.
    TrainingSet ts = (TrainingSet) dh.loadElementFromXML("elenco", "id", "1");
    for (int i=0; i < ts.getSize(); i++)
    {
      System.out.print(ts.getEsempio(i).getIstanza() + " ");
      System.out.println(ts.getEsempio(i).getClasse());
    }
  }
}
