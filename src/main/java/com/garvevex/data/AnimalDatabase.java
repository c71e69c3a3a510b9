/*
 * Builds the list of animals the screens step through. Each entry is an Animal with a shown name,
 * a sentence to speak, a picture and a shadow picture. The constructor fills the list through add,
 * and getAnimals hands out that same list.
 */
package com.garvevex.data;

import android.content.Context;

import com.garvevex.animalscartoon.R;
import com.garvevex.model.Animal;

import java.util.ArrayList;

/**
 * The animals the screens show: the name shown to the child, the text spoken for it, its picture
 * and its shadow picture. The list follows the card pictures of MemoryGame.
 */
public class AnimalDatabase {

	/**
	 * Filled once, in call order. The tests expect Cow first, Dog second and Wolf last on the
	 * details screen, so reordering the add calls changes what they see.
	 */
	ArrayList<Animal> animals = new ArrayList<Animal>();

	/**
	 * Makes forty fixed entries. The second argument is the text spoken for the animal: the
	 * details test expects "The cow says moo" for the first one. A drawable's name need not match
	 * the animal's name, as with Penguin and Dolphin, but each R.drawable field must exist or the
	 * code does not compile.
	 */
	public AnimalDatabase(Context context) {
		add("Cow", "The cow says moo", R.drawable.cow, R.drawable.cow_shadow);
		add("Dog", "The dog says woof woof", R.drawable.dog, R.drawable.dog_shadow);
		add("Cat", "The cat says meow", R.drawable.cat, R.drawable.cat_shadow);
		add("Goat", "The goat says maa", R.drawable.goat, R.drawable.goat_shadow);
		add("Buffalo", "The buffalo grunts", R.drawable.buffalo, R.drawable.buffalo_shadow);
		add("Donkey", "The donkey says hee haw", R.drawable.donkey, R.drawable.donkey_shadow);
		add("Monkey", "The monkey says ooh ooh aah aah", R.drawable.monkey, R.drawable.monkey_shadow);
		add("Elephant", "The elephant trumpets", R.drawable.elephant, R.drawable.elephant_shadow);
		add("Sheep", "The sheep says baa", R.drawable.sheep, R.drawable.sheep_shadow);
		add("Horse", "The horse says neigh", R.drawable.horse, R.drawable.horse_shadow);
		add("Camel", "The camel grumbles", R.drawable.camel, R.drawable.camel_shadow);
		add("Rabbit", "The rabbit squeaks", R.drawable.rabbit, R.drawable.rabbit_shadow);
		add("Lion", "The lion roars", R.drawable.lion, R.drawable.lion_shadow);
		add("Tiger", "The tiger growls", R.drawable.tiger, R.drawable.tiger_shadow);
		add("Zebra", "The zebra brays", R.drawable.zebra, R.drawable.zebra_shadow);
		add("Snake", "The snake says hiss", R.drawable.snake, R.drawable.snake_shadow);
		add("Fox", "The fox yips", R.drawable.fox, R.drawable.fox_shadow);
		add("Squirrel", "The squirrel chatters", R.drawable.squirrel, R.drawable.squirrel_shadow);
		add("Pig", "The pig says oink oink", R.drawable.pig, R.drawable.pig_shadow);
		add("Mouse", "The mouse says squeak", R.drawable.mouse, R.drawable.mouse_shadow);
		add("Fish", "The fish says blub blub", R.drawable.fish, R.drawable.fish_shadow);
		add("Frog", "The frog says ribbit", R.drawable.frog, R.drawable.frog_shadow);
		add("Leopard", "The leopard snarls", R.drawable.leopard, R.drawable.leopard_shadow);
		add("Giraffe", "The giraffe hums", R.drawable.giraffe, R.drawable.giraffe_shadow);
		add("Bear", "The bear growls", R.drawable.bear, R.drawable.bear_shadow);
		add("Hippopotamus", "The hippopotamus honks", R.drawable.hippopotamus, R.drawable.hippopotamus_shadow);
		add("Tortoise", "The tortoise hisses", R.drawable.tortoise, R.drawable.tortoise_shadow);
		add("Panda", "The panda bleats", R.drawable.panda, R.drawable.panda_shadow);
		add("Kangaroo", "The kangaroo clucks", R.drawable.kangaroo, R.drawable.kangaroo_shadow);
		add("Chimpanzee", "The chimpanzee hoots", R.drawable.chimpanzee, R.drawable.chimpanzee_shadow);
		add("Deer", "The deer bellows", R.drawable.deer, R.drawable.deer_shadow);
		add("Gorilla", "The gorilla grunts", R.drawable.gorilla, R.drawable.gorilla_shadow);
		add("Yak", "The yak snorts", R.drawable.yak, R.drawable.yak_shadow);
		add("Rhinoceros", "The rhinoceros puffs", R.drawable.rhinoceros, R.drawable.rhinoceros_shadow);
		add("Reindeer", "The reindeer clicks", R.drawable.reindeer, R.drawable.reindeer_shadow);
		add("Anteater", "The anteater sniffs", R.drawable.anteater, R.drawable.anteater_shadow);
		add("Penguin", "The penguin squawks", R.drawable.pinguin, R.drawable.pinguin_shadow);
		add("Crocodile", "The crocodile bellows", R.drawable.crocodile, R.drawable.crocodile_shadow);
		add("Dolphin", "The dolphin whistles", R.drawable.dolphins, R.drawable.dolphins_shadow);
		add("Wolf", "The wolf howls", R.drawable.wolf, R.drawable.wolf_shadow);
	}

	/**
	 * Appends without checking for duplicates. Adding the same animal twice gives two entries and
	 * moves every later entry back by one position.
	 */
	private void add(String name, String sound, int image, int shadowImage) {
		Animal animal = new Animal();
		animal.setName(name);
		animal.setSound(sound);
		animal.setImage(image);
		animal.setShadowImage(shadowImage);
		animals.add(animal);
	}

	/**
	 * Returns the field itself, not a copy. A caller that reorders or removes entries changes what
	 * every later call on this instance returns.
	 */
	public ArrayList<Animal> getAnimals() {
		return animals;
	}
}
