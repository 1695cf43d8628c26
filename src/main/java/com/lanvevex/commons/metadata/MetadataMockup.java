/*
 * Stands in for database and document lookups with canned answers chosen by plain substring checks
 * on the query, path or values passed in. Each method returns one of four outcomes: a fixed list,
 * an empty list, null, or a random number from 0 to 9999. The class holds no state, so the methods
 * can be called in any order. Random results differ from call to call, so only their shape, not
 * their value, can be relied on.
 */
package com.lanvevex.commons.metadata;

import com.trolltech.qt.sql.QSqlDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The purpose of this class is to have Mockups for Junit-tests
 * for all those methods in Metadata-package
 * that otherwise would have been dependant
 * on direct (external) data (databases, files, etc.).
 *
 */

public class MetadataMockup {
    
    /**
     * Simulates a select-statement on a real QSqlDatabase (which must not be null)
     */
    public List<String[]> select(QSqlDatabase db, String strQuery) {
        // The query is checked before the database, so a null query with a null db returns null
        // instead of throwing.
        if (strQuery == null) {
            return null;
        } else if (db == null) {
            throw new NullPointerException();
        }
        
        List<String[]> l = new ArrayList<String[]>();
        // The check is "> 0", so the error marker must appear after the first character; a query
        // that starts with "databaseerror" goes on to the other branches.
        if (strQuery.indexOf("databaseerror") > 0) {
            return null;
        } else if (strQuery.indexOf("SELECT") >= 0) {
            // Queries containing "genre-" enter this branch even without COUNT. "genre-1" gives
            // one row "100" and "genre-4" gives null. Any other genre code, such as "genre-2",
            // leaves the list empty. "genre-12" also matches "genre-1".
            if (strQuery.indexOf("COUNT") >= 0 || strQuery.indexOf("genre-") > 0) {
                if(strQuery.indexOf("genre-") > 0){
                    if (strQuery.indexOf("genre-1") != -1) {
                        String str[] = new String[1]; str[0] = "100";
                        l.add(str);
                    } else if (strQuery.indexOf("genre-4") != -1) {
                        return null;
                    }
                }else if ((strQuery.indexOf("'___ MB'") > 0) || (strQuery.indexOf("efgh") > 0)) {
                    // Each column is (int)(Math.random() * 10000.0), so a value between 0 and 9999
                    // in text form.
                    String str[] = new String[2];
                    str[0] = (int)(Math.random() * 10000.0) + "";
                    str[1] = (int)(Math.random() * 10000.0) + "";
                    l.add(str);
                } else if ((strQuery.indexOf("'% GB'") > 0) || (strQuery.indexOf("ijkl") > 0)) {
                    // if nothing has been found
                } else if (strQuery.indexOf("mnop") > 0) {
                    // do nothing and return null
                    return null;
                } else if (strQuery.indexOf("SELECT COUNT(*) FROM documents ") >= 0) {
                    // this is the ratings
                    if (strQuery.indexOf("rating='0'") >= 0 || strQuery.indexOf("rating=1") >= 0) {
                        // Rating checks run before the createdate checks, so a query containing
                        // both "rating=2" and "WHERE createdate " returns the two-column "102"
                        // row. "rating=3" and "rating=5" return an empty list and "rating=4"
                        // returns null.
                        String str[] = new String[1]; str[0] = "100"; l.add(str);
                    } else if (strQuery.indexOf("rating=2") >= 0) {
                        String str[] = new String[2]; str[0] = "102"; str[1] = "102"; l.add(str);
                    } else if (strQuery.indexOf("rating=3") >= 0) {
                        // currently empty
                    } else if (strQuery.indexOf("rating=4") >= 0) {
                        return null;
                    } else if (strQuery.indexOf("WHERE createdate ") >= 0) {
                        // this is the created-date/Time
                        if (strQuery.indexOf("createdate = null") >= 0) {
                            // "LIKE '1%'" is not a substring of "LIKE '1969%'", so the year
                            // branches below are reached only by their exact patterns.
                            String str[] = new String[1]; str[0] = "100"; l.add(str);
                        } else if (strQuery.indexOf("WHERE createdate LIKE '1%'") >= 0) {
                            String str[] = new String[1]; str[0] = "101"; l.add(str);
                        } else if (strQuery.indexOf("WHERE createdate LIKE '2%'") >= 0) {
                            String str[] = new String[2]; str[0] = "102"; str[1] = "102"; l.add(str);
                        } else if (strQuery.indexOf("WHERE createdate LIKE '3%'") >= 0) {
                            // currently empty
                        } else if (strQuery.indexOf("WHERE createdate LIKE '1969%'") >= 0) {
                            // years
                            String str[] = new String[1]; str[0] = "0"; l.add(str);
                        } else if (strQuery.indexOf("WHERE createdate LIKE '1966%'") >= 0) {
                            // years
                            String str[] = new String[1]; str[0] = "1"; l.add(str);
                        } else if (strQuery.indexOf("WHERE createdate LIKE '4%'") >= 0) {
                            return null;
                        }
                    } else if (strQuery.indexOf("rating=5") >= 0) {
                        // currently empty
                    }
                } else {
                    // any other count returns a random number
                    String str[] = new String[1];
                    // Any COUNT query that matches none of the cases above gets a single random
                    // count.
                    str[0] = (int)(Math.random() * 10000.0) + "";
                    l.add(str);
                }
            } else if (strQuery.indexOf("MIN") >= 0) {
                // year
                String[] str = new String[2];
                // 1st string: min()
                str[0] = "1990";
                // 2nd string: max()
                str[1] = "2007";
                // This branch is reached only when the query has neither COUNT nor "genre-". It
                // yields one row with the minimum year first and the maximum year second.
                l.add(str);
            } else if (strQuery.indexOf("File Type") >= 0) {
                String[] str = new String[1];
                // Four separate one-column rows, always in this order.
                str[0] = "AVI"; l.add(str);
                str = new String[1];
                str[0] = "JPG"; l.add(str);
                str = new String[1];
                str[0] = "MOV"; l.add(str);
                str = new String[1];
                str[0] = "PNG"; l.add(str);

            } else if (strQuery.indexOf("key='Genre'") >= 0) {
                // get the genre-list
                
                // only for selected genre1
                if (strQuery.indexOf("'genre1'") >= 0) {
                    // "Action" gives an empty list, "Drama" gives null, and unlisted genres give
                    // an empty list.
                    String [] str = new String[1];
                    str[0] = "genre1"; l.add(str);
                } else if (strQuery.indexOf("'Action'") >= 0) {
                    // no entries for "Action"
                } else if (strQuery.indexOf("'Comedy'") >= 0) {
                    String [] str = new String[1];
                    str[0] = "chalk"; l.add(str);
                } else if (strQuery.indexOf("'Drama'") >= 0) {
                    return null;
                } else {
                    // for no other genres
                }

            } else if (strQuery.indexOf("WHERE groupid='XMP' AND key='Subject'") >= 0) {
                // get the actor-list
                
                if (strQuery.indexOf("AND key='Location' AND value='Comedy'") >= 0) {
                    // Only the Comedy location yields an actor. Every other query on this key gets
                    // an empty list.
                    String [] str = new String[1];
                    str[0] = "test"; l.add(str);
                }
            } else {
                // for no selection...
                String[] str = new String[1];
                // Any SELECT that matches no earlier case gets these four one-column rows.
                str[0] = "Drama";
                l.add(str);
                str = new String[1];
                str[0] = "Comedy";
                l.add(str);
                str = new String[1];
                str[0] = "Theater";
                l.add(str);
                str = new String[1];
                str[0] = "Action";
                l.add(str);
            }
        }

        // A query without "SELECT" skips every branch and receives this empty list.
        return l;
    }
    
    /**
     * Returns a random dummy id for the given path.
     */
    public List<String> getDocIdFromPath(String strPath) {
        // A null path returns null rather than an empty list.
        if (strPath == null) {
            return null;
        }

        List<String> l = new ArrayList<String>();
        if (strPath.indexOf("databaseerror") > 0) {
            return null;
        } else {
            // The result always holds exactly one random id between 0 and 9999.
            l.add((int)(Math.random() * 10000.0) + "");
            return l;
        }
    }
    

    /**
     * Simulates the replace-statement
     */
    public String replace(String strTable, List<String> cols, List<String> values) {
        // The table and column arguments are ignored; only the values list decides the outcome.
        if (values == null) {
            return null;
        }

        List<String> l = new ArrayList<String>();
        // List.contains compares whole elements with equals, so only an element exactly equal to
        // "databaseerror" triggers the null result.
        if (values.contains("databaseerror")) {
            return null;
        } else {
            return (int)(Math.random() * 10000.0) + "";
        }
    }
    
    
    

    /**
     * Simulates a select-statement on a real QSqlDatabase (which must not be null)
     */
    public List<String> selectOneColumn(QSqlDatabase db, String strQuery) {
        // The guards are in the same order as in select: a null query returns null before the db
        // is checked.
        if (strQuery == null) {
            return null;
        } else if (db == null) {
            throw new NullPointerException();
        }
        
        List<String> l = new ArrayList<String>();
        if (strQuery.indexOf("databaseerror") > 0) {
            return null;
        } else if (strQuery.indexOf("WHERE groupid='XMP' AND key='Location'") >= 0) {
            String str = "SAMPLE"; l.add(str);
        } else {
            String str = "Drama"; l.add(str);
            str = "Comedy"; l.add(str);
            str = "Theater"; l.add(str);
            str = "Action"; l.add(str);
        }
        
        return l;
    }

    
    /**
     * Simulates the update-statement
     * @return "true" if everything went according to plan, "false" otherwise
     */
    public boolean update(String strTable, List<String> cols, List<String> values, String strWhere) {
        // strTable, cols and strWhere are ignored. The outcome depends only on whether values is
        // null or has an element equal to "databaseerror".
        if (values == null) {
            return false;
        }

        List<String> l = new ArrayList<String>();
        if (values.contains("databaseerror")) {
            return false;
        } else {
            return true;
        }
    }
    
    
    /**
     * Simulates a select-statement and returns the first
     * column of all results in a list.
     */
    public List<String> selectOneColumn(String strQuery) {
        // This variant takes no database and picks its answer from path-like markers in the query
        // text.
        if (strQuery == null) {
            return null;
        }
        
        List<String> l = new ArrayList<String>();
        if (strQuery.indexOf("databaseerror") > 0) {
            return null;
        } else if (strQuery.indexOf("lres/size/is/one") >= 0) {
            String str = "1"; l.add(str);
        } else if (strQuery.indexOf("lres/size/not/one") >= 0) {
            // Returns two rows, "1" and "2", so the list size differs from one.
            String str = "1"; l.add(str);
            str = "2"; l.add(str);
        } else if (strQuery.indexOf("rating/is/empty") >= 0) {
            String str = ""; l.add(str);
        } else if (strQuery.indexOf("rating/is/null") >= 0) {
            // The list has one element, and that element is null.
            String str = null; l.add(str);
        } else if (strQuery.indexOf("' '") >= 0) {
            // The marker here is a quoted single space; it yields one empty string.
            String str = ""; l.add(str);
        } else {
            String str = "Drama"; l.add(str);
            str = "Comedy"; l.add(str);
            str = "Theater"; l.add(str);
            str = "Action"; l.add(str);
        }
        
        return l;
    }

    /**
     * The db argument is ignored in all three count methods, and each returns a fixed total: 1000
     * photos, 50 videos and 100 music files.
     */
    public int getTotalNumberPhotos(QSqlDatabase db) {
        return 1000;
    }

    public int getTotalNumberVideos(QSqlDatabase db) {
        return 50;
    }

    public int getTotalNumberMusics(QSqlDatabase db) {
        return 100;
    }

}
