package com.lanvevex.commons.datamodel;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.cache.MemoryCacheManager;
import com.lanvevex.commons.util.ErrorUtil;
import com.lanvevex.commons.util.TextUtil;
import com.trolltech.qt.sql.QSqlDatabase;
import com.trolltech.qt.sql.QSqlError;
import com.trolltech.qt.sql.QSqlQuery;
import com.trolltech.qt.sql.QSqlRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class DataBaseAPI {

  private static DataModel datamodel = new DataModelSqlite();
  
  private static final Logger logger = Logger.getLogger(DataBaseAPI.class);

  private static final String END_OF_LINE = "\n";
  
  /**
   * matches single and double quotes, which are replaced by a LIKE wildcard
   */
  private static final Pattern escaper = Pattern.compile("([\"'])");

  private MemoryCacheManager memorycache = CommonConfig.instance()
      .getMemoryCache();

  /**
   * Used to add a random suffix to the name of each connection so that two
   * queries don't end up using the same connection.
   */
  private static Random random = new Random();
  
  /**
   * Opens the database connection named strTic. A fatal error is reported if
   * the database cannot be opened.
   * @param strTic
   * @param isInMemory
   * @return
   */
  static public QSqlDatabase initDatabase(final String strTic, boolean isInMemory) {
    final String OPEN_ERROR_FOR_THE_DATABASE = "Open error for the database.";
    final String UNABLE_TO_OPEN_THE_DATABASE = "Unable to open the database.";

    QSqlDatabase db = datamodel.initDatabase(strTic, isInMemory);
    if (!db.open()) {
      ErrorUtil.fatalError(logger, "Database error", UNABLE_TO_OPEN_THE_DATABASE);
    }

    if (db.isOpenError()) {
      ErrorUtil.fatalError(logger, "Database error", OPEN_ERROR_FOR_THE_DATABASE);
    }
    return db;
  }

  /**
   * Creates a connection to a database if the database is new, this method
   * creates all the table
   * 
   * 
   */
  public boolean createConnection(boolean isNewVersion) {
    String strTic = generateUniqueId("DataBaseSqlLite.createConnection");
    QSqlDatabase db = initDatabase(strTic, false);
    QSqlQuery query = new QSqlQuery(db);
    query.setForwardOnly(true);

    datamodel.initTables(db, query);
    
    disposeDataBase(db, query);

    QSqlDatabase.removeDatabase(strTic);
    return true;
  }

  public static String generateUniqueId(final String strSource) {
    return strSource + Long.toString(random.nextInt(100000000));
  }
  
  public static void removeDatabase(final String strTic) {
    QSqlDatabase.removeDatabase(strTic);
  }

  public static void resetDataBase() {
    deleteTable("documents");
    deleteTable("genericmetadatas");
    deleteTable("tagspergroup");
    deleteTable("folders");
    deleteTable("savedsearches");
    CommonConfig.instance().getMemoryCache().clearDataBase();
  }

  public static void disposeQuery(QSqlQuery query) {
    query.clear();
    query.dispose();
  }

  public static void disposeDataBase(QSqlDatabase db, QSqlQuery query) {
    disposeQuery(query);
    db.close();
    db.dispose();
  }
  
  
  public static void disposeDataBase(QSqlDatabase db) {
    db.close();
    db.dispose();
  }

  public static void deleteTable(final String strTable) {
    String strTic = generateUniqueId("DataBaseSqlLite.deleteTable");
    QSqlDatabase db = initDatabase(strTic, false);
    deleteTable(db, strTable);
    disposeDataBase(db);
    QSqlDatabase.removeDatabase(strTic);
  }

  public static void deleteTable(QSqlDatabase db, final String strTable) {
    QSqlQuery query = new QSqlQuery(db);
    query.exec("DELETE FROM " + strTable);
    disposeQuery(query);
  }

  /**
   * Returns true if the delete was successful
   * 
   * @param strTable
   *          the table from which the rows should be deleted
   * @param lCols
   *          the colums used in the WHERE clause
   * @param lValues
   * @return
   */
  synchronized protected boolean delete(QSqlDatabase db, final String strTable,
      final List<String> lCols, final List<String> lValues) {

    if (lCols == null || lValues == null) {
      error("Impossible to insert: cols or values is null");
      return false;
    }

    if (lCols.size() != lValues.size()) {
      error("Impossible to insert: cols and values do not have the same size");
      return false;
    }

    if (!db.isValid()) {
      error("delete: db is not valid ");
    }

    QSqlQuery query = new QSqlQuery(db);

    String strQuery = createBoundDeleteQuery(strTable, lCols, lValues);
    query.prepare(strQuery);
    for (int i = 0; i < lCols.size(); i++) {
      query.addBindValue(makeSQLiteCompatible(lValues.get(i)));
    }
    query.exec();
    final boolean bSuccess = query.isActive();

    if (!bSuccess) {
      error(strQuery);
    }

    clearCache();

    disposeQuery(query);
    return bSuccess;
  }

  /**
   * Clears the cached query results so that they don't get out of sync with
   * the database.
   */
  private void clearCache() {

    memorycache.clearDataBase();
  }

  /**
   * Returns true if the delete was successful
   * 
   * @param strTable
   *          the table from which the rows should be deleted
   * @param lCols
   *          the colums used in the WHERE clause
   * @param lValues
   * @return
   */
  protected boolean delete(String strTable, List<String> lCols,
      List<String> lValues) {
    String strTic = generateUniqueId("DataBaseSqlLite.delete");
    QSqlDatabase db = initDatabase(strTic, false);
    boolean bSuccess = delete(db, strTable, lCols, lValues);
    disposeDataBase(db);
    QSqlDatabase.removeDatabase(strTic);
    return bSuccess;
  }

  /**
   * warning: the strQuery is not checked, this is why you should always try to
   * use other methods of this class
   * 
   * @param db
   * @param strQuery
   * @return
   */
  protected boolean exec(QSqlDatabase db, String strQuery) {
    if (strQuery == null) {
      error("Impossible to exec: query is null");
      return false;
    }

    if (strQuery.length() == 0) {
      error("Impossible to exec: query is empty");
    }

    if (!db.isValid()) {
      error("Impossible to exec: db is not valid ");
    }

    QSqlQuery query = new QSqlQuery(db);

    query.exec(strQuery);

    final boolean bSuccess = query.isActive();

    if (!bSuccess) {
      error(strQuery);
    }
    clearCache();
    disposeQuery(query);
    return bSuccess;
  }

  /**
   * creates the delete query from the table, cols and values
   * 
   * @param strTable
   * @param lCols
   * @param lValues
   * @return
   */
  protected String createDeleteQuery(String strTable, List<String> lCols,
      List<String> lValues) {
    StringBuffer bufQuery = new StringBuffer();
    bufQuery.append("DELETE FROM ");
    bufQuery.append(strTable);
    bufQuery.append(" WHERE ");
    final int intSize = lCols.size();
    for (int i = 0; i < intSize; i++) {
      final String strPath2 = makeSQLiteCompatible(lValues.get(i));
      String strFilenameCond;
      if (strPath2 != null && strPath2.indexOf("%") >= 0) {
        strFilenameCond = "  LIKE \"";
      } else {
        strFilenameCond = "  = \"";
      }
      bufQuery.append(lCols.get(i) + strFilenameCond + strPath2 + "\"");

      if (i < (intSize - 1)) {
        bufQuery.append(" AND ");
      }
    }
    return bufQuery.toString();
  }

  /**
   * creates the delete query from the table and cols, with one bind
   * placeholder per value
   */
  private String createBoundDeleteQuery(String strTable, List<String> lCols,
      List<String> lValues) {
    StringBuffer bufQuery = new StringBuffer();
    bufQuery.append("DELETE FROM ");
    bufQuery.append(strTable);
    bufQuery.append(" WHERE ");
    final int intSize = lCols.size();
    for (int i = 0; i < intSize; i++) {
      final String strPath2 = makeSQLiteCompatible(lValues.get(i));
      String strFilenameCond;
      if (strPath2 != null && strPath2.indexOf("%") >= 0) {
        strFilenameCond = "  LIKE ?";
      } else {
        strFilenameCond = "  = ?";
      }
      bufQuery.append(lCols.get(i) + strFilenameCond);

      if (i < (intSize - 1)) {
        bufQuery.append(" AND ");
      }
    }
    return bufQuery.toString();
  }

  /**
   * Returns the inserted id or null if the insert did not succeed.
   * 
   * @param strTable
   * @param lCols
   * @param lValues
   * @return
   */
  synchronized protected String insert(String strTable, List<String> lCols,
      List<String> lValues) {

    String strRes = null;
    String strTic = generateUniqueId("DataBaseSqlLite.insert");
    QSqlDatabase db = initDatabase(strTic, false);
    strRes = insert(db, strTable, lCols, lValues);
    disposeDataBase(db);
    QSqlDatabase.removeDatabase(strTic);

    return strRes;
  }

  /**
   * Returns the inserted id or null if the insert did not succeed.
   * 
   * @param db
   * @param strTable
   * @param lCols
   * @param lValues
   * @return
   */
  protected String insert(QSqlDatabase db, String strTable,
      List<String> lCols, List<String> lValues) {

    if (lCols == null || lValues == null) {
      error("Impossible to insert: cols or values is null");
      return null;
    }

    if (lCols.size() != lValues.size()) {
      error("Impossible to insert: cols and values do not have the same size");
      return null;
    }

    if (!db.isValid()) {
      error("insert: db is not valid ");
    }

    String strQuery = createInsertQuery(strTable, lCols);

    QSqlQuery query = new QSqlQuery(db);
    query.setForwardOnly(true);
    query.prepare(strQuery);

    for (int i = 0; i < lCols.size(); i++) {
      query.addBindValue(lValues.get(i));
    }

    boolean bQueryRes = query.exec();
    String strRes = null;
    if (bQueryRes && query.isActive() && query.lastInsertId() != null) {
      strRes = query.lastInsertId().toString();
    } else if (!query.isActive()) {
      error("insert is not active", query.lastError());
    } else if (!bQueryRes) {
      error("insert returns false", query.lastError());
    } else {
      error("insert has no last insert id", query.lastError());
    }

    clearCache();

    disposeQuery(query);
    return strRes;
  }

  /**
   * Replace into. Returns the id affected by the query.
   * @param strTable
   * @param lCols
   * @param lValues
   * @return
   */
  protected String replace(String strTable, List<String> lCols, List<String> lValues) {
    String strRes = null;
    String strTic = generateUniqueId("DataBaseSqlLite.replace");
    QSqlDatabase db = initDatabase(strTic, false);
    strRes = replace(db, strTable, lCols, lValues);
    disposeDataBase(db);
    QSqlDatabase.removeDatabase(strTic);

    return strRes;
  }

  /**
   * Replace into. Returns the id affected by the query.
   * @param db
   * @param strTable
   * @param lCols
   * @param lValues
   * @return
   */
  synchronized protected String replace(QSqlDatabase db, String strTable,
      List<String> lCols, List<String> lValues) {

    if (lCols == null || lValues == null) {
      error("Impossible to replace: cols or values is null");
      return null;
    }

    if (lCols.size() != lValues.size()) {
      error("Impossible to replace: cols and values do not have the same size");
      return null;
    }

    if (!db.isValid()) {
      error("replace: db is not valid ");
    }

    QSqlQuery query = new QSqlQuery(db);

    String strQuery = createReplaceQuery(strTable, lCols);

    query.prepare(strQuery);

    for (int i = 0; i < lCols.size(); i++) {
      query.addBindValue(lValues.get(i));
    }

    boolean bQueryRes = query.exec();
    String strRes = null;
    if (bQueryRes && query.isActive() && query.lastInsertId() != null) {
      strRes = query.lastInsertId().toString();
    } else if (!query.isActive()) {
      error("replace is not active", query.lastError());
    } else if (!bQueryRes) {
      error("replace returns false", query.lastError());
    } else {
      error("replace has no last insert id", query.lastError());
    }

    clearCache();

    disposeQuery(query);
    return strRes;
  }

  /**
   * creates an INSERT OR IGNORE INTO query with one bind placeholder per
   * column
   * 
   * @param strTable
   * @param lCols
   * @return
   */
  protected String createInsertQuery(String strTable, List<String> lCols) {
    final int intSize = lCols.size();
    StringBuffer bufQuery = new StringBuffer();
    bufQuery.append("INSERT OR IGNORE INTO ");
    createInsertReplaceQuery(strTable, lCols, intSize, bufQuery);

    return bufQuery.toString();
  }

  protected String createReplaceQuery(String strTable, List<String> lCols) {
    final int intSize = lCols.size();
    StringBuffer bufQuery = new StringBuffer();
    bufQuery.append("REPLACE INTO ");
    createInsertReplaceQuery(strTable, lCols, intSize, bufQuery);

    return bufQuery.toString();
  }

  protected void createInsertReplaceQuery(String strTable, List<String> lCols,
      final int intSize, StringBuffer bufQuery) {
    bufQuery.append(strTable);
    bufQuery.append(" ( ");
    int i;
    for (i = 0; i < (intSize - 1); i++) {
      bufQuery.append(lCols.get(i));
      bufQuery.append(",");
    }
    bufQuery.append(lCols.get(i));

    bufQuery.append(" )  VALUES ( ");

    for (i = 0; i < (intSize - 1); i++) {
      bufQuery.append("?,");
    }
    bufQuery.append("? )");
  }

  /**
   * Updates element(s) in the table
   * 
   * @param db
   * @param strTable
   * @param lCols
   * @param lValues
   * @return true if the update was successfull
   */
  synchronized protected boolean update(QSqlDatabase db, String strTable,
      List<String> lCols, List<String> lValues, String strWhere) {

    if (lCols == null || lValues == null) {
      error("Impossible to update: cols or values is null");
      return false;
    }
    if (lValues.size() == 0) {
      error("nothing to update: values are empty");
      return false;
    }

    if (lCols.size() != lValues.size()) {
      error("Impossible to update: cols and values do not have the same size");
      return false;
    }

    if (!db.isValid()) {
      error("update: db is not valid ");
    }

    QSqlQuery query = new QSqlQuery(db);

    String strQuery = createUpdateQuery(strTable, lCols, lValues, strWhere);

    boolean bQueryRes = query.exec(strQuery);
    boolean res = true;
    if (!query.isActive()) {
      error("update is not active", query.lastError());
      disposeQuery(query);
      res = false;
    } else if (!bQueryRes) {
      error("update returns false", query.lastError());
      disposeQuery(query);
      res = false;
    } else {
      disposeQuery(query);
    }

    clearCache();

    return res;
  }

  /**
   * Updates element(s) in the table
   * 
   * @param strTable
   * @param lCols
   * @param lValues
   * @return true if the update was successfull
   */
  protected boolean update(String strTable, List<String> lCols,
      List<String> lValues, String strWhere) {
    boolean res = false;

    String strTic = generateUniqueId("DataBaseSqlLite.update");
    QSqlDatabase db = initDatabase(strTic, false);
    res = update(db, strTable, lCols, lValues, strWhere);
    disposeDataBase(db);
    QSqlDatabase.removeDatabase(strTic);

    return res;
  }

  protected String createUpdateQuery(String strTable, List<String> lCols,
      List<String> lValues, String strWhere) {
    final int intSize = lCols.size();
    StringBuffer bufQuery = new StringBuffer();

    bufQuery.append("UPDATE ");
    bufQuery.append(strTable);
    bufQuery.append(" SET  ");
    for (int i = 0; i < intSize; i++) {
      // single quotes are doubled so that the value stays inside its literal
      String strValue = lValues.get(i);
      if (strValue != null) {
        strValue = strValue.replace("'", "''");
      }
      bufQuery.append(lCols.get(i) + "=" + (strValue == null ? "NULL" : "'" + strValue + "'"));
      if (i < (intSize - 1)) {
        bufQuery.append(",");
      }
    }

    bufQuery.append(" WHERE ");
    bufQuery.append(strWhere);

    return bufQuery.toString();
  }

  synchronized public List<String> selectOneColumn(final QSqlDatabase db,
      final String strQuery) {

    List<String> vRes = memorycache.getSelectOneColumn(strQuery);
    if (vRes != null) {
      return vRes;
    }

    vRes = new ArrayList<String>();

    if (!db.isValid()) {
      error("db is not valid " + strQuery);
    }

    QSqlQuery query = new QSqlQuery(db);
    query.setForwardOnly(true);

    query.exec(strQuery);

    if (!query.isActive()) {

      error("selectOneColumn is not active " + strQuery, query.lastError());
    }

    while (query.next()) {
      vRes.add(query.value(0).toString());
    }

    disposeQuery(query);

    memorycache.putSelectOneColumn(strQuery, vRes);

    return vRes;
  }

  /**
   * Selects the values in one column of a table. We use a cache in order to
   * speed up the most frequent repeated queries (property loading etc...)
   * 
   * @param strQuery
   * @return vRes a list of strings containing the values selected
   */
  public List<String> selectOneColumn(String strQuery) {

    List<String> vRes = new ArrayList<String>();
    String strTic = generateUniqueId("DataBaseSqlLite.selectOneColumn");
    QSqlDatabase db = initDatabase(strTic, false);

    vRes = selectOneColumn(db, strQuery);

    disposeDataBase(db);
    QSqlDatabase.removeDatabase(strTic);

    return vRes;
  }

  synchronized public List<String[]> select(final QSqlDatabase db,
      final String strQuery) {
    List<String[]> vRes = memorycache.getSelect(strQuery);
    if (vRes != null) {
      return vRes;
    }

    vRes = new ArrayList<String[]>();

    if (!db.isValid()) {
      error("db is not valid " + strQuery);
    }

    QSqlQuery query = new QSqlQuery(db);
    query.setForwardOnly(true);

    query.exec(strQuery);

    if (!query.isActive()) {
      error("select is not active " + strQuery, query.lastError());
    }

    int size = 1;
    while (query.next()) {
      QSqlRecord record = query.record();
      size = record.count();
      String[] res = new String[size];
      for (int i = 0; i < size; i++) {
        res[i] = query.value(i).toString();
      }
      vRes.add(res);
    }

    disposeQuery(query);

    memorycache.putSelect(strQuery, size, vRes);

    return vRes;

  }

  /**
   * Selects the rows returned by the query, one array of column values per
   * row. We use a cache in order to speed up the most frequent repeated
   * queries (property loading etc...)
   * 
   * @param strQuery
   * @return vRes a list of rows in the order they are returned by the query
   */
  protected List<String[]> select(final String strQuery) {
    List<String[]> vRes = new ArrayList<String[]>();
    String strTic = generateUniqueId("DataBaseSqlLite.select");
    QSqlDatabase db = initDatabase(strTic, false);

    vRes = select(db, strQuery);

    disposeDataBase(db);
    QSqlDatabase.removeDatabase(strTic);

    return vRes;
  }

  /**
   * Makes the string compatibles with SQLite: quotes are replaced by the %
   * wildcard. Returns null for a null or empty string.
   */
  public static String makeSQLiteCompatible(String string) {
    if (string == null || string.length() == 0)
      return null;

    return escaper.matcher(string).replaceAll("%");
  }

  public void dump(final String strTable) throws IOException {
    List<String[]> lTable = select("SELECT * FROM " + strTable);
    StringBuffer bufText = new StringBuffer();
    for (int i = 0; i < lTable.size(); i++) {
      String[] arrRow = lTable.get(i);
      int j;
      for (j = 0; j < (arrRow.length - 1); j++) {
        bufText.append(arrRow[j] + ",\t");
      }
      bufText.append(arrRow[j] + END_OF_LINE);
    }
    TextUtil.saveTextFile(bufText.toString(), "C:/" + strTable + ".dump");
  }

  /**
   * Runs ANALYZE on the database.
   */
  public static void analyze() {

    String strTic = generateUniqueId("AnalyzeTask");
    QSqlDatabase db = initDatabase(strTic, false);

    db.exec("ANALYZE");
    db.close();
    db.dispose();
    QSqlDatabase.removeDatabase(strTic);
  }

  protected static void fatalError(String title, QSqlError error){
    ErrorUtil.fatalError(logger, 
    title, 
    error.databaseText() + END_OF_LINE+ error.driverText());
    
  }
  
  protected static void error(String title, QSqlError error){
    ErrorUtil.error(logger, 
        title, 
        error.databaseText() + END_OF_LINE+ error.driverText());
    
  }
  
  protected static void error(String title, String error){
    ErrorUtil.error(logger, 
        title, 
        error);
    
  }

  protected static void error(String error){
    ErrorUtil.error(logger, "Contenta - database error", error);
  }

  public static void errorhandling(QSqlQuery query){
    QSqlError error=query.lastError();
    if((error.databaseText()!=null && error.databaseText().length()>0) || (error.driverText()!=null && error.driverText().length()>0)){
      ErrorUtil.error(logger, "Database error", error.databaseText()+END_OF_LINE+error.driverText());
    }
  }
  
  
  public void createInMemoryGenericmetadatasTable(QSqlDatabase db) {
    datamodel.createInMemoryGenericmetadatasTable(db);
  }

  public void removeInMemoryGenericmetadatasTable(QSqlDatabase db) {
    datamodel.removeInMemoryGenericmetadatasTable(db);
  }
  
  
}
