/*
 * A ConfigBase built from the inherited defaultEntries set.
 */
package BraviBex;

class ConfigDefaults extends ConfigBase{

    public ConfigDefaults(){
        super(defaultEntries);
    }

}
