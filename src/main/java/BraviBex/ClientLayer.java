/*
 * Marker interface: a Layer subtype that adds no members of its own.
 */
package BraviBex;

public interface ClientLayer extends Layer {

	
}
