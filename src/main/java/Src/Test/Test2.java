/*
 * Builds a classifier from a fixed XML dataset path, prints the size of its training set and then
 * creates a testing set, passing 2 as the size argument.
 */
package Src.Test;

import Src.Logica.Classificatore;
import Src.Servizi.Exception.AttributeNotFoundException;
import Src.Servizi.Exception.ElementNotFoundException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Test2
{
  public static void main(String[] args)
      throws java.io.FileNotFoundException, java.io.IOException, ParserConfigurationException,
      SAXException, ElementNotFoundException, AttributeNotFoundException
  {
      Classificatore c = new Classificatore("c:/progetti/Classificatore/Zoo.xml");
      System.out.println("----------------- Verifica del TestingSet -----------------------");
      System.out.println("Dimensione del TrainingSet:" + c.getTrainingSet().getSize());
      int dim = 2;
      c.creaTestingSet(dim);
  }
}
