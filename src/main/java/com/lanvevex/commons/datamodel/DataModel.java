package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.metadata.AbstractMetadata;
import com.lanvevex.commons.util.ErrorUtil;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.TextUtil;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.sql.QSqlDatabase;
import com.trolltech.qt.sql.QSqlError;
import com.trolltech.qt.sql.QSqlQuery;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Defines for the supported database products the differences:
 * - name of the tables
 * - creation of the tables: indexes, integrity constraints...
 * 
 * Superclass of all database platforms.
 */
public abstract class DataModel {
    private static final Logger logger = Logger.getLogger( DataModel.class );

    public static final String END_OF_LINE = "\n";

    public static final String SAVEDSEARCHES  = "savedsearches";
    public static final String FOLDERS        = "folders";
    public static final String TAGSPERGROUP   = "tagspergroup";
    public static final String GENERICMETADATAS  = "genericmetadatas";
    public static final String DOCUMENTS      = "documents";

    /**
     * Fills the database table with groupids and their values.
     * @param query 
     */
    protected static void populateTagsPerGroup( QSqlQuery query ) {
        String strGroupId;
        String strTag;
        char delim[] = new char[1];
        delim[0] = ' ';
        
        for( String strGroup : AbstractMetadata.getArrGroupIds() ) {
            strGroupId = strGroup;
            QCoreApplication.processEvents();

            String filename = CommonConfig.instance().getInstallDir() + QDir.separator() + strGroupId;
            try {
                String buffer = TextUtil.readTextFile( filename );
                if( !FileUtil.deleteFile(filename) ) {
                    System.out.println("ConvertSizeEstimator.perform(): problem delete "+filename);
                }
                String lineSeparator = System.getProperty("line.separator");
                int separatorIndex = buffer.indexOf(lineSeparator);
                if( separatorIndex >= 0 ) {
                    buffer = buffer.substring( separatorIndex + lineSeparator.length() );
                }

                String[] tags = TextUtil.tokenize( buffer, delim );

                for( String strTag2 : tags ) {
                    strTag = strTag2;
                    strTag = strTag.trim();

                    if( strGroupId.length()>0 && strTag.length()>0 ) {
                        query.prepare("INSERT INTO tagspergroup (groupid,tag) VALUES (?,?)");
                        query.addBindValue( strGroupId );
                        query.addBindValue( strTag );
                        query.exec();
                    }
                }
            } catch( FileNotFoundException e ) {
                System.out.println( e.getMessage() );
                logger.error(e);
            } catch (IOException e) {
                System.out.println( e.getMessage() );
                logger.error(e);
            }
        }
    }

    protected static void fatalError( String title, QSqlError error ) {
        ErrorUtil.fatalError(logger,
                title,
                new StringBuilder(String.valueOf(error.databaseText())).append(END_OF_LINE).append(error.driverText()).toString() );
    }

    
    /*
     * Public methods.
     */

    /**
     * Define the new structure (create tables if they do not exist, update if there
     * is a need...)
     * @param db
     * @param query 
     * @return If errors occur, return false...
     */
    protected abstract boolean initTables( QSqlDatabase db, QSqlQuery query);
    
    /**
     * Create the temporary "in memory" table that will be used very frequently while browsing.
     * @return true : correctly created, false : error during creation
     */
    abstract public boolean createInMemoryGenericmetadatasTable( QSqlDatabase db );
    abstract public boolean removeInMemoryGenericmetadatasTable( QSqlDatabase db );
    abstract public QSqlDatabase initDatabase( String strTic, boolean isInMemory );
}
