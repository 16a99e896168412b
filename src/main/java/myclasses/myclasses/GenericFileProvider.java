/*
 * Subclasses FileProvider without adding anything, so all behaviour is inherited.
 */
package myclasses.myclasses;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
