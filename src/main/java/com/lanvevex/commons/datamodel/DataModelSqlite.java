package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.util.ErrorUtil;
import com.trolltech.qt.sql.QSqlDatabase;
import com.trolltech.qt.sql.QSqlQuery;

import org.apache.log4j.Logger;

/**
 * Sqlite implementation of the idiosyncracies of the different database products supported:
 * - creation of the tables.
 */
public class DataModelSqlite extends DataModel {
    
    /**
     * User-facing messages that initDatabase passes to ErrorUtil.fatalError, one for each failure
     * point: a null connection, an invalid driver, a failed open and the open-error flag.
     */
    private static final String OPEN_ERROR_FOR_THE_DATABASE = "Open error for the database.";
    private static final String UNABLE_TO_OPEN_THE_DATABASE = "Unable to open the database.";
    private static final String UNABLE_TO_ESTABLISH_A_CONNECTION_WITH_THE_QT_PLUGINS_PLEASE_RESTART_YOUR_COMPUTER_IT_MAY_SOLVE_THE_PROBLEM = 
        "Unable to establish a connection with the qt plugins. Please restart your computer, it may solve the problem.";
    private static final String DATABASE_IS_NULL = "Database is null";

    /**
     * Used only for the initDatabase errors; the create methods report through the inherited
     * fatalError, which logs with the DataModel logger instead.
     */
    private static final Logger logger = Logger.getLogger( DataModelSqlite.class );

    /**
     * Creates savedsearches with a unique index on query, so the same query text cannot be stored
     * twice, and a plain index on name. Each exec result is folded into res with &&, so after the
     * first false the remaining exec calls are skipped and res stays false.
     */
    protected boolean createSavedSearchesTable(QSqlQuery query) {
        boolean res = true;

        res = res && query.exec("create table IF NOT EXISTS "+SAVEDSEARCHES+" (id INTEGER  PRIMARY KEY AUTOINCREMENT, name varchar(255), query varchar(255))" );

        if( !query.isActive() ) {
            fatalError("creating table "+SAVEDSEARCHES,query.lastError());
        }

        String queryIndex = "CREATE UNIQUE INDEX IF NOT EXISTS searches_index ON savedsearches (query)";

        res = res && query.exec( queryIndex );
        
        if( !query.isActive() ) {
            fatalError(queryIndex, query.lastError() );
        }
        
        queryIndex = "CREATE INDEX IF NOT EXISTS searches_index2\tON " +
                                   SAVEDSEARCHES+" (name)";
        res = res && query.exec( queryIndex );
        if( !query.isActive() ) {
            fatalError(queryIndex, query.lastError() );
        }

        return res;
    }
    
    /**
     * Creates folders with a unique index on path, so each folder path occurs at most once, and an
     * index on lastupdate, a text column of up to 20 characters; uses the same && chaining as the
     * other create methods.
     */
    protected boolean createFoldersTable( QSqlQuery query ) {
        boolean res = true;
        
        res = res && query.exec("create table IF NOT EXISTS "+FOLDERS+" (id INTEGER  PRIMARY KEY AUTOINCREMENT, path varchar(255), lastupdate varchar(20))");
        if (!query.isActive()) {
            fatalError("creating table folders", query.lastError());
        }
        String queryIndex = "CREATE UNIQUE INDEX IF NOT EXISTS "+FOLDERS+"_index\tON " +
        FOLDERS+" (path)";
        res = res && query.exec( queryIndex );
        if( !query.isActive() ) {
            fatalError(queryIndex, query.lastError());
        }

        queryIndex = "CREATE INDEX IF NOT EXISTS "+FOLDERS+"_index2\tON " +
        FOLDERS+" (lastupdate)";
        res = res && query.exec(queryIndex);
        if( !query.isActive()) {
            fatalError(queryIndex,query.lastError());
        }
        
        return res;
    }
    
    /**
     * Creates documents with a unique index on path, then a trigger that deletes, before any
     * documents row is removed, every genericmetadatas row whose docid equals that row's id. The
     * trigger has no IF NOT EXISTS, but initTables calls this method only when documents is
     * missing, and SQLite drops a table's triggers together with the table.
     */
    protected boolean createDocumentsTable( QSqlQuery query ) {
        boolean res = true;
        
        res = res && query.exec("create table IF NOT EXISTS "+
                DOCUMENTS+" (id INTEGER  PRIMARY KEY AUTOINCREMENT, path varchar(255))");
        if (!query.isActive()) {
            fatalError("creating table documents", query.lastError());
        }

        res = res && query.exec("CREATE UNIQUE INDEX IF NOT EXISTS docs_index\tON " +
        DOCUMENTS+" (path)");
        if (!query.isActive()) {
            fatalError("CREATE UNIQUE INDEX docs_index\tON " +
                    DOCUMENTS+" (path)" , query.lastError());
        }
        
        // handles the case for ON DELETE CASCADE
        res = res && query.exec("CREATE TRIGGER delete_metadata BEFORE DELETE ON " +
                      DOCUMENTS + " "+
                      " BEGIN" +
                      "    DELETE FROM " + GENERICMETADATAS + " WHERE docid = old.id;" +
                      "  END;");
        if (!query.isActive()) {
            fatalError("CREATE TRIGGER delete_metadata DELETE ON " +
                          DOCUMENTS + " "+
                          " BEGIN" +
                          "    DELETE FROM " + GENERICMETADATAS + " WHERE docid = old.id;" +
                          "  END;" , query.lastError());
        }

        return res;
    }
    
    /* The metadata are stored in a generic way: every metadatum is stored as a triplet:
     * - name of the metadata standard (tech, xmp, exif etc...)
     * - name of the metadatum (width, height, Keywords, Artist etc...)
     * - value
     */
    protected boolean createGenericmetadatasTable( QSqlQuery query ) {
        // docid holds a documents id without a foreign key, so removing a document's metadata
        // relies on the delete_metadata trigger. The composite index on (docid, groupid, key) can
        // serve lookups that filter on docid alone, on docid and groupid, or on all three.
        boolean res = true;
        
        res = res && query.exec( "create table IF NOT EXISTS "+GENERICMETADATAS+" (id INTEGER"+
               "  PRIMARY KEY AUTOINCREMENT, docid int, groupid varchar(255), key varchar(255), value varchar(255))" );
        if( !query.isActive() ) {
            fatalError("creating table "+GENERICMETADATAS, query.lastError());
        }
        
        res = res && query.exec( "CREATE INDEX IF NOT EXISTS docid_index ON " +
        GENERICMETADATAS + " (docid, groupid, key)");
        if( !query.isActive() ) {
            fatalError("CREATE INDEX docid_index ON " +
                    GENERICMETADATAS, query.lastError());
        }
        return res;
    }
    
    /**
     * populateTagsPerGroup inserts only groupid and tag, so writable stays NULL for the rows it
     * adds.
     */
    protected boolean createTagsPerGroupTable( QSqlQuery query ) {
        boolean res = true;
        
        res = res &&  query.exec("create table IF NOT EXISTS "+TAGSPERGROUP+" (id  INTEGER PRIMARY KEY AUTOINCREMENT, groupid varchar(255), tag varchar(255), writable varchar(10))");
        if( !query.isActive() ) {
            fatalError("Impossible to create table "+TAGSPERGROUP, query.lastError());
        }

        res = res && query.exec("CREATE INDEX IF NOT EXISTS groupid_index ON tagspergroup (groupid)");
        if( !query.isActive() ) {
            fatalError("Impossible to create index for table "+TAGSPERGROUP+" ", query.lastError());
        }

        return res;
    }

    @Override
    protected boolean initTables( QSqlDatabase db, QSqlQuery query ) {
        boolean res = true;

        // guess if the tables are there or not
        // fill tagspergroup if necessary
        // create other tables if necessary... (poor way of doing 'update', but for the moment it is OK)
        res = res && query.exec("SELECT name FROM sqlite_master WHERE type='table'");
        boolean bIsDocumentsFound      = false;
        boolean bIsMetaDatasFound      = false;
        boolean bIsTagsPerGroupFound   = false;
        boolean bIsFoldersFound        = false;
        boolean bIsSearchesFound       = false;

        // Each row is one table name in the main database; String.equals makes the match exact and
        // case-sensitive.
        while (query.next()) {
            String table_title = query.value(0).toString();

            if( DOCUMENTS.equals(table_title) ) bIsDocumentsFound = true;
            if( GENERICMETADATAS.equals(table_title) ) bIsMetaDatasFound = true;
            if( TAGSPERGROUP.equals(table_title) ) bIsTagsPerGroupFound = true;
            if( FOLDERS.equals(table_title) ) bIsFoldersFound = true;
            if( SAVEDSEARCHES.equals(table_title) ) bIsSearchesFound = true;
        }

        // increase efficiency on INSERT/REPLACE etc...
        setupPragmas( query );

        // tagspergroup is filled only when the table did not exist before, so a repeated call
        // never inserts the tags twice. The transaction lets all INSERTs from populateTagsPerGroup
        // commit together instead of one autocommit per row.
        if( !bIsTagsPerGroupFound ) {
            createTagsPerGroupTable( query );

            db.transaction();

            populateTagsPerGroup( query );
            db.commit();
        }
        // Once res is false, && skips the remaining create calls, so any table still missing is
        // left for a later call.
        if( !bIsMetaDatasFound )    res = res && createGenericmetadatasTable(query);
        if( !bIsFoldersFound )      res = res && createFoldersTable(query);
        if( !bIsDocumentsFound )    res = res && createDocumentsTable(query);
        if( !bIsSearchesFound )     res = res && createSavedSearchesTable(query);

        return res;
    }

    /**
     * Runs on every initTables call; the exec results are not checked. cache_size counts pages,
     * and temp_store MEMORY keeps temporary tables and indices in RAM.
     */
    private void setupPragmas(QSqlQuery query) {
        query.exec( "PRAGMA synchronous = NORMAL" ); // fewer syncs to disk, for better i/o speed
        query.exec( "PRAGMA auto_vacuum = 0" );
        query.exec( "PRAGMA cache_size = 32000" ); // increases speed, at the cost of memory
        query.exec( "PRAGMA temp_store = MEMORY" );
    }

    /*
     * Public methods.
     */
    @Override
    public boolean createInMemoryGenericmetadatasTable( QSqlDatabase db ) {
        boolean res = true;
        // Attaches a new, empty in-memory database to this connection under the schema name inmem;
        // only this connection sees it, and it lasts only as long as the connection. The returned
        // query object is reused for the next statements.
        QSqlQuery query = db.exec("ATTACH DATABASE ':memory:' as inmem");
        
        // docid gets a default value of -1
        res = res && query.exec( "create  table IF NOT EXISTS inmem."+GENERICMETADATAS+" (id INTEGER"+
                "  PRIMARY KEY AUTOINCREMENT, docid int DEFAULT '-1', groupid varchar(255), key varchar(255), value varchar(255))" );
        if( !query.isActive() ) {
            fatalError("creating table inmem."+GENERICMETADATAS, query.lastError());
        }

        // The inmem prefix on the index name places the index in the attached schema, and the
        // unqualified table name then resolves to inmem.genericmetadatas.
        res = res && query.exec( "CREATE INDEX IF NOT EXISTS inmem.docid_index ON " +
        GENERICMETADATAS + " (docid, groupid, key)");
        if(!query.isActive()) {
            fatalError("CREATE INDEX docid_index ON inmem." + GENERICMETADATAS, query.lastError());
        }
        
        return res;
    }

    @Override
    public boolean removeInMemoryGenericmetadatasTable( QSqlDatabase db ) {
        boolean res = true;
        // Both statements always run, even if the drop fails, so DETACH is attempted regardless;
        // only the isActive check is skipped after a failure, and res is true only if both are
        // active.
        QSqlQuery query = db.exec("DROP TABLE inmem."+GENERICMETADATAS );
        res = res && query.isActive();
        
        query = db.exec("DETACH inmem" );
        res = res && query.isActive();
        
        return res;
    }

    /**
     * Initializes or creates, if not exists, the database and its tables.
     * @return Create the database with the needed data...
     */
    @Override
    public QSqlDatabase initDatabase( String strTic, boolean isInMemory ) {
        // Registers a connection named strTic that uses the Qt SQLite driver; in Qt, adding a name
        // that is already in use replaces the earlier connection.
        QSqlDatabase db = QSqlDatabase.addDatabase("QSQLITE", strTic );
        
        if( db == null ) {
            ErrorUtil.fatalError(logger, "Database error",
                    DATABASE_IS_NULL );
        }
        
        if( !db.isValid() ) {
            ErrorUtil.fatalError(logger, "Database error",
                    UNABLE_TO_ESTABLISH_A_CONNECTION_WITH_THE_QT_PLUGINS_PLEASE_RESTART_YOUR_COMPUTER_IT_MAY_SOLVE_THE_PROBLEM );
        }

        // the database is entirely in memory, so if it is closed,
        // all of the data will be lost: cache etc is lost...
        if( isInMemory ) {
            db.setDatabaseName(":memory:");
        } else {
            // Every file-backed connection made here points at the same contenta.db in the
            // configured temp folder.
            String strDbFilename = CommonConfig.instance().tempFolder() + "/contenta.db";
            db.setDatabaseName(strDbFilename);
        }
        
        // will force the time to access the database to be longer (and the error message to be raised,
        // if it can not be accessed.
        db.setConnectOptions("QSQLITE_BUSY_TIMEOUT=5000"); // 5 seconds
        
        // This method must be invoked on the thread that the connection lives in (i.e. always the same!)
        boolean isOpen = db.open();
        // setConnectOptions() with no argument clears the busy timeout set above before the fatal
        // error is raised.
        if( !isOpen ) {
            db.setConnectOptions();
            ErrorUtil.fatalError(logger, "Database error",
                    UNABLE_TO_OPEN_THE_DATABASE );
        }

        if( db.isOpenError() ) {
            ErrorUtil.fatalError(logger, "Database error",
                    OPEN_ERROR_FOR_THE_DATABASE );
        }
        
        // This method creates no tables; initTables does that on an open connection.
        return db;
    }

}
