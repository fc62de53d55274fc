package Src.Servizi.NetworkSupport;

import java.io.Serializable;

/**
 * Questa classe non contiene metodi. 
 * Il suo scopo è unificare sotto un unico tipo contenennte
 * i contenuti dei messaggi
 */
public interface MessageContent extends Serializable{
    
}
