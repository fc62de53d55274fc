/*
 * Loads a schema from an XML file and answers lookups about it: which attributes exist and in what
 * order, whether each is continuous (with an integer threshold) or discrete (with a list of
 * allowed values), and which class labels are valid. Both constructors parse the whole file up
 * front into two lists. No later method changes those lists; each one only reads them, and name
 * lookups search them linearly. A lookup on an unknown name prints a message to standard output
 * and returns null or -1 rather than throwing.
 */
package Src.Logica;

import Src.Servizi.ServiziXML.LibreriaDOM.LibreriaDOM;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Dichiarazione implements Serializable{
    
    /**
     * Default source path used by the no-argument constructor; the String constructor overwrites
     * it with its argument, so getNomeFile reports whichever file was actually read.
     */
    private String NOMEFILE="c:/progetti/Classificatore/Dichiarazione.xml";

    /**
     * Attribute descriptions in document order, each a DescrizioneAttributoDiscreto or a
     * DescrizioneAttributoContinuo; positions in this list are the indices that getNomeAttributo
     * takes.
     */
    private ArrayList listaAttributi;
    /**
     * Class labels as plain strings in document order; a label repeated in the file is stored
     * twice.
     */
    private ArrayList listaClassi;
    
    public Dichiarazione() 
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException{
        
        // The whole document is parsed before the lists exist, so a missing or malformed file ends
        // construction with one of the declared exceptions.
        Document doc = LibreriaDOM.loadDocument(NOMEFILE);

        listaAttributi=new ArrayList();
        listaClassi=new ArrayList();
        
        // getElementsByTagName returns every attributo element at any depth in document order, and
        // that order becomes the attribute order used everywhere else.
        NodeList att=doc.getElementsByTagName("attributo");
        for(int i=0; i< att.getLength(); i++){
            Element el=(Element)att.item(i);
            
            String tipo=el.getAttribute("tipo");
            String nome=LibreriaDOM.getValue(el, "nome");
            
            // Any tipo other than exactly continuo, including a misspelled or absent one, is read
            // as a discrete attribute.
            if(!tipo.equals("continuo")){
                
                // The number of val elements below this attributo sets how many values are read;
                // they keep document order, which later fixes the order of a discrete node's
                // children in NodoAD.
                NodeList vnl=el.getElementsByTagName("val");
                
                ArrayList valori=new ArrayList();
                for(int j1=0; j1< vnl.getLength(); j1++){
                    
                    valori.add(LibreriaDOM.getValue(el, "val", j1));
                }
                DescrizioneAttributoDiscreto attd=new DescrizioneAttributoDiscreto(nome, valori);
                listaAttributi.add(attd);
                
            }
            else{
                
                // The threshold must be integer text; a value such as 2.5 makes Integer.parseInt
                // throw NumberFormatException, which is not one of the declared exceptions.
                int soglia=Integer.parseInt(LibreriaDOM.getValue(el, "soglia"));
                DescrizioneAttributoContinuo attc=new DescrizioneAttributoContinuo(nome, soglia);
                listaAttributi.add(attc);
                
            }
        }
        
        // Each classe element contributes its text as one class label.
        int len=LibreriaDOM.getSize(doc, "classe");
        for(int i=0; i< len; i++){
            
            Element el= LibreriaDOM.getElement(doc, "classe", i);
            String clas=LibreriaDOM.getValue(el);
            listaClassi.add(clas);
        }
    }
    
    
    public Dichiarazione(String fileName) 
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException{
        
        // The parsing below repeats the no-argument constructor step for step, so a change to the
        // file format has to be made in both constructors.
        NOMEFILE=fileName;
        
        Document doc = LibreriaDOM.loadDocument(NOMEFILE);

        listaAttributi=new ArrayList();
        listaClassi=new ArrayList();
        
        NodeList att=doc.getElementsByTagName("attributo");
        for(int i=0; i< att.getLength(); i++){
            Element el=(Element)att.item(i);
            
            String tipo=el.getAttribute("tipo");
            String nome=LibreriaDOM.getValue(el, "nome");
            
            if(!tipo.equals("continuo")){
                
                NodeList vnl=el.getElementsByTagName("val");
                
                ArrayList valori=new ArrayList();
                for(int j1=0; j1< vnl.getLength(); j1++){
                    
                    valori.add(LibreriaDOM.getValue(el, "val", j1));
                }
                DescrizioneAttributoDiscreto attd=new DescrizioneAttributoDiscreto(nome, valori);
                listaAttributi.add(attd);
                
            }
            else{
                
                int soglia=Integer.parseInt(LibreriaDOM.getValue(el, "soglia"));
                DescrizioneAttributoContinuo attc=new DescrizioneAttributoContinuo(nome, soglia);
                listaAttributi.add(attc);
                
            }
        }
        
        int len=LibreriaDOM.getSize(doc, "classe");
        for(int i=0; i< len; i++){
            
            Element el= LibreriaDOM.getElement(doc, "classe", i);
            String clas=LibreriaDOM.getValue(el);
            listaClassi.add(clas);
        }
    }
    
    /**
     * The file this declaration was read from; TrainingSet.objToXml writes it.
     */
    public String getNomeFile(){
        return NOMEFILE;
    }
    
    /**
     * Uses exact equality and returns the first match. An unknown name, including null, prints a
     * message and returns null; NodoAD.valuta relies on this null for nodes that never chose an
     * attribute.
     */
    public String getTipoAttributo(String nomeAtt){
        
        for(int i=0; i< listaAttributi.size(); i++){
            
            Attributo att=(Attributo)listaAttributi.get(i);
            if(att.getNome().equals(nomeAtt)){
                return att.getTipo();
            }
        }
        
        System.out.println("Errore Descrizione.getTipoAttributo(): nome attributo cercato errato!");
        return null;
    }
    
    /**
     * When the name matches a discrete attribute, the method prints the type message and keeps
     * looping, so it normally also prints the wrong-name message. It then returns -1, which is the
     * only failure signal a caller gets.
     */
    public int getSogliaAttributoContinuo(String nomeAtt){
        
        for(int i=0; i< listaAttributi.size(); i++){
                
            Attributo att=(Attributo)listaAttributi.get(i);
            
            if(att.getNome().equals(nomeAtt)){
                
                //controlla che il tipo sia continuo
                if(att.getTipo().equals("continuo")){
                    
                    return ((DescrizioneAttributoContinuo)att).getSoglia();
                }
                else{
                    
                    System.out.println("Errore Descrizione.getSogliaAttributoContinuo(): L'attributo non è continuo!");
                }
            }
        }
        System.out.println("Errore Descrizione.getSogliaAttributoContinuo(): nome attributo cercato errato!");
        return -1;
    }
    
    /**
     * Failure handling mirrors getSogliaAttributoContinuo, but the method returns null instead of
     * -1.
     */
    public ArrayList getValoriPossibiliAttributoDiscreto(String nomeAtt){
        
        for(int i=0; i< listaAttributi.size(); i++){
                
            Attributo att=(Attributo)listaAttributi.get(i);
            
            if(att.getNome().equals(nomeAtt)){
                
                //controlla che il tipo sia discreto
                if(att.getTipo().equals("discreto")){
                    
                    return ((DescrizioneAttributoDiscreto)att).getValori();
                }
                else{
                    
                    System.out.println("Errore Descrizione.getValoriPossibiliAttributoDiscreto(): L'attributo non è discreto!");
                }
            }
        }
        System.out.println("Errore Descrizione.getValoriPossibiliAttributoDiscreto(): nome attributo cercato errato!");
        return null;
    }
    
    /**
     * Returns a new list, so callers can add or remove labels without changing this schema; the
     * label strings themselves are shared.
     */
    public ArrayList getNomeClassi(){
        return new ArrayList(listaClassi);
    }    
    
    /**
     * Same lookup as getValoriPossibiliAttributoDiscreto, but returns the value count, or -1 on
     * any failure.
     */
    public int getNumValoriAttributoDiscreto(String nomeAtt){
        
        for(int i=0; i< listaAttributi.size(); i++){
                
            Attributo att=(Attributo)listaAttributi.get(i);
            
            if(att.getNome().equals(nomeAtt)){
                
                //controlla che il tipo sia discreto
                if(att.getTipo().equals("discreto")){
                    
                    return ((DescrizioneAttributoDiscreto)att).getNumValori();
                }
                else{
                    
                    System.out.println("Errore Descrizione.getNumValoriAttributoDiscreto(): L'attributo non è discreto!");
                }
            }
        }
        System.out.println("Errore Descrizione.getNumValoriAttributoDiscreto(): nome attributo cercato errato!");
        return -1;
    }
    
    /**
     * nAtt is a position in declaration order; an index outside 0..getNumAttributi()-1 throws
     * IndexOutOfBoundsException.
     */
    public String getNomeAttributo(int nAtt){
        
        return ((Attributo)listaAttributi.get(nAtt)).getNome();
    }
    
    public ArrayList getListaAttributi(){
        
        // Shallow copy: the list is new, but it holds the same Attributo objects as this schema.
        return new ArrayList(listaAttributi);
    }
    
    public int getNumAttributi(){
        
        return listaAttributi.size();
    }
    
    public int getNumClassi(){
        
        return listaClassi.size();
    }
    
    /**
     * Names come out in declaration order, e.g. attributes a, b, c give [a, b, c]; the NodoAD root
     * uses this list as its initial set of available attributes.
     */
    public ArrayList getNomeAttributi(){
        
        ArrayList nomeAtt=new ArrayList();
        for(int i=0; i< getNumAttributi(); i++){
            
            nomeAtt.add(getNomeAttributo(i));
        }
        
        return nomeAtt;
    }
    
    //si utilizza nella costruzione di istanza da un documento XML
    public boolean checkValoreAttributo(String nomeAtt, String val){
        
        // The first attribute with that name is cast to DescrizioneAttributoDiscreto before the
        // check, so callers pass only discrete names, as Istanza's XML constructor does; an
        // unknown name gives false.
        for(int i=0; i< listaAttributi.size(); i++){
            
            Attributo att=(Attributo)listaAttributi.get(i);
            if(att.getNome().equals(nomeAtt)){
                
                return ((DescrizioneAttributoDiscreto)att).checkValue(val);
            }
        }
        return false;
    }
    
    /**
     * Exact, case-sensitive match against the declared labels; with no labels the result is false.
     */
    public boolean checkClasse(String cls){
        
        for(int i=0; i< listaClassi.size(); i++){
            
            if(((String)listaClassi.get(i)).equals(cls))
            return true;
        }
        
        return false;
    }    
    
    /**
     * Writes one line per attribute in declaration order, using the description's own toString;
     * any attribute whose type is not continuo is cast to the discrete description. Class labels
     * are left out.
     */
    public String toString(){
        String ret="";
        
        for(int i=0; i< listaAttributi.size(); i++){
            
            Attributo att=(Attributo)listaAttributi.get(i);
            if(att.getTipo().equals("continuo")){
                DescrizioneAttributoContinuo g=(DescrizioneAttributoContinuo)att;
                ret=ret+g.toString()+"\n";
            }
            else{
                
                DescrizioneAttributoDiscreto g=(DescrizioneAttributoDiscreto)att;
                ret=ret+g.toString()+"\n";
            }
        }
        return ret;
    }
}
