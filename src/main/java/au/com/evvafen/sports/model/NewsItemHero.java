/*
 * A NewsItem subtype that adds no fields or behaviour of its own.
 */
package au.com.evvafen.sports.model;

public class NewsItemHero extends NewsItem {
     public NewsItemHero(){
         super();
     }
}
