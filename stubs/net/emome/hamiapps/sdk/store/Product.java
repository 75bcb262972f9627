/* Stand-in for the Hami store SDK: a product on sale (the stand-in's store sells none). */
package net.emome.hamiapps.sdk.store;

public class Product {
}
